/*
 * Lists the addresses of the bubbles that the map/region request returns for the region, type and
 * filters in its intent. The request runs asynchronously and fills the list from its callback. The
 * result is set while the screen is created, not when the user leaves.
 */
package com.zenvolio.app.module.map.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenvolio.app.bean.Bubble;
import com.zenvolio.app.network.restful.api.request.map.MapRegionResponse;
import com.zenvolio.app3030.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;

import java.util.ArrayList;
import java.util.List;

/** The bubbles of a map region ("id"), of the type and filter it is handed; it returns RESULT_OK. */
public class MapDialogActivity extends AppBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle(getIntent().getStringExtra("extra_title"));
        setContentView(R.layout.activity_business_message_list);
        ApiParam param = new ApiParam();
        param.setUrl("map/region");
        param.setResponseClazz(MapRegionResponse.class);
        // Region id, type (0 when the extra is missing) and filters are all taken from the intent.
        // The filters come from the "from" extra.
        param.putParam("id", getIntent().getStringExtra("id"));
        param.putParam("type", getIntent().getIntExtra("type", 0));
        param.putParam("filters", getIntent().getStringExtra("from"));
        executeRequest(new ApiRequest<>(param, new MyResponseListener<MapRegionResponse>(this) {
            @Override
            public void onResponse(MapRegionResponse response) {
                // The base listener runs first; the rows are built only after it returns.
                super.onResponse(response);
                List<String> rows = new ArrayList<>();
                // Null data counts as an empty list, so the screen shows no rows instead of
                // failing.
                for (Bubble bubble : response.getData() == null ? new ArrayList<Bubble>() : response.getData()) {
                    rows.add(bubble.getAddress());
                }
                ((ListView) findViewById(R.id.lv)).setAdapter(new ArrayAdapter<>(MapDialogActivity.this,
                        android.R.layout.simple_list_item_1, rows));
            }
        }, new MyResponseErrorListener(this)));
        // Set before the response arrives, so leaving the screen at any point, even during
        // loading, reports RESULT_OK.
        setResult(RESULT_OK);
    }
}
