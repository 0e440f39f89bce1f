/*
 * Lists the business items fetched from business/list and lets the user pick one. The request is
 * made once, in onCreate; on success the rows are filled. A tap serialises the matching item to
 * JSON, sets it as the "data" result with RESULT_OK and closes the screen. On a failure or an
 * unsuccessful reply the list stays empty and no result is set.
 */
package com.zenvolio.core.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.zenvolio.core.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.network.restful.api.ApiParam;
import com.zenvolio.core.network.restful.api.ApiRequest;
import com.zenvolio.core.network.restful.api.BaseResponse;
import com.zenvolio.core.network.restful.api.MyResponseErrorListener;
import com.zenvolio.core.network.restful.api.MyResponseListener;
import com.zenvolio.core.util.MyGsonUtils;
import com.zenvolio.core.video.bean.BusinessItem;

import java.util.ArrayList;
import java.util.List;

/** The backend's business items; a tap returns the item's JSON as "data". */
public class RecommendListActivity extends AppBarActivity {

    /**
     * Gson fills data from the reply's data array.
     */
    public static class Response extends BaseResponse {
        private List<BusinessItem> data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle("选择推荐");
        // Reuses the chat layout only for its list view, messageLv.
        setContentView(R.layout.activity_chat);
        final ListView listView = (ListView) findViewById(R.id.messageLv);
        // Built without an access token, unlike the collect request.
        ApiParam param = new ApiParam();
        param.setUrl("business/list");
        param.setResponseClazz(Response.class);
        executeRequest(new ApiRequest<>(param, new MyResponseListener<Response>(this) {
            @Override
            public void onResponse(final Response response) {
                super.onResponse(response);
                if (!response.isSuccess()) {
                    return;
                }
                // Names are added in the order of response.data, so a row's position is also its
                // item's index.
                List<String> names = new ArrayList<>();
                for (BusinessItem item : response.data) {
                    // Each row is the name, two spaces, the yuan sign and the price as Java prints
                    // a double. Name Tea with price 12.5 gives "Tea  ¥12.5", and a price of 12
                    // gives "Tea  ¥12.0".
                    names.add(item.getName() + "  ¥" + item.getPrice());
                }
                listView.setAdapter(new ArrayAdapter<>(RecommendListActivity.this, android.R.layout.simple_list_item_1, names));
                // The click listener is set only after data arrives and keeps this response, so a
                // tap always indexes the list that was shown.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        setResult(RESULT_OK, new Intent().putExtra("data", MyGsonUtils.toJson(response.data.get(position))));
                        finish();
                    }
                });
            }
        }, new MyResponseErrorListener(this)));
    }
}
