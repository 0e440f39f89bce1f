/*
 * Shows the current role's four shop system-message conversations, one per fixed syscode. loadData
 * builds one row per syscode on a background task, starting from defaults and copying the unread
 * count, latest text and time from a stored conversation when one exists, then gives the list to
 * the adapter. Tapping a row clears its unread count, saves it and opens that syscode's list
 * screen. Three of those screens are started for result with request code 100, and a returned
 * "type" extra clears the matching row's unread count again in memory. The activity registers
 * itself with ChatService as the business system-message listener in onCreate and removes itself
 * in onDestroy.
 */
package com.zenvolio.app.module.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.database.handler.ShoppingMsgConversationHandler;
import com.zenvolio.app3030.R;
import com.zenvolio.core.activity.AppBarActivity;
import com.zenvolio.core.adapter.SuperAdapter;
import com.zenvolio.core.chat.service.ChatService;
import com.zenvolio.core.database.bean.BusinessMessageConversation;
import com.zenvolio.core.util.BaseUtils;
import com.zenvolio.core.util.CommonDateUtils;
import com.zenvolio.core.util.handler.ShoppingSysMsgCallback;

import java.util.ArrayList;
import java.util.List;

public class ShoppingSessionActivity extends AppBarActivity implements AdapterView.OnItemClickListener, ShoppingSysMsgCallback {

    /**
     * Starts with an empty list; its entities are replaced when loadData finishes.
     */
    private BusinessConversationMessageAdapter businessConversationMessageAdapter;
    /**
     * Built in code and layered over the list in the content FrameLayout; loadData decides its
     * visibility.
     */
    private TextView emptyView;
    /**
     * The current user's role id for bindIid, used both in row ids and in the database lookup.
     */
    private long roleId;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBarTitle(getString(R.string.my_message));
        setContentView(R.layout.fragment_msg);
        ListView lv = (ListView) findViewById(R.id.lv);
        businessConversationMessageAdapter = new BusinessConversationMessageAdapter(this, new ArrayList<BusinessMessageConversation>());
        lv.setAdapter(businessConversationMessageAdapter);
        lv.setOnItemClickListener(this);
        emptyView = new TextView(this);
        emptyView.setText(getString(R.string.empty_message));
        emptyView.setTextSize(16);
        emptyView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        emptyView.setLayoutParams(layoutParams);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content);
        frameLayout.addView(emptyView);
        // Hidden at first so the empty message does not show while data is loading.
        emptyView.setVisibility(View.GONE);
        // Must be set before loadData, because doInBackground reads roleId.
        roleId = AppApplication.getCurrentUserRole(bindIid).getId();
        handler = new Handler();
        loadData();
        ChatService.setBusinessSystemMsgListener(this);
    }

    private void loadData() {
        BaseUtils.executeAsyncTask(new AsyncTask<Void, Void, List<BusinessMessageConversation>>() {

            @Override
            protected List<BusinessMessageConversation> doInBackground(Void... params) {
                // account, logistics, order, price reduction
                int[] syscodes = new int[]{40012, 40010, 40011, 40013};
                // names is indexed with the same i as syscodes, so shop_msg_tab needs at least
                // four entries in the same order; fewer entries throw
                // ArrayIndexOutOfBoundsException.
                String[] names = getResources().getStringArray(R.array.shop_msg_tab);
                List<BusinessMessageConversation> businessMessageConversations = new ArrayList<>();
                for (int i = 0; i < syscodes.length; i++) {
                    int syscode = syscodes[i];
                    BusinessMessageConversation businessMessageConversation = new BusinessMessageConversation();
                    // The row id joins role and syscode, e.g. role 7 and syscode 40010 give
                    // "7_40010".
                    businessMessageConversation.setId(roleId + "_" + syscode);
                    businessMessageConversation.setSyscode(syscode);
                    businessMessageConversation.setUnreadNumber(0);
                    businessMessageConversation.setName(names[i]);
                    businessMessageConversation.setRid(roleId);
                    // A time of 0 is the value getView treats as "no message" and uses to hide the
                    // time label.
                    businessMessageConversation.setLatestMsgTime(0);
                    businessMessageConversation.setLatestMsgDesc(getString(R.string.not_message));
                    // Looks up the stored conversation for this syscode and role; null leaves the
                    // defaults above in place.
                    BusinessMessageConversation businessMessageConversationTemp = ShoppingMsgConversationHandler.getBusinessMessageConversationByTypeAndRid(syscode, roleId);
                    if (businessMessageConversationTemp != null) {
                        // Only the unread count, latest text and time are copied; id, name,
                        // syscode and rid keep the freshly built values.
                        cloneBusinessMessageConversation(businessMessageConversationTemp, businessMessageConversation);
                    }
                    businessMessageConversations.add(businessMessageConversation);
                }
                // The list has one entry per syscode, in the order of the syscodes array.
                return businessMessageConversations;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Paired with dismissProgress in onPostExecute.
                showProgress();
            }

            @Override
            protected void onPostExecute(List<BusinessMessageConversation> businessMessageConversations) {
                super.onPostExecute(businessMessageConversations);
                dismissProgress();

                // A null or empty list shows the empty view; otherwise the view is hidden and the
                // adapter gets the new entities.
                if (businessMessageConversations != null) {
                    if (businessMessageConversations.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                    businessConversationMessageAdapter.setEntities(businessMessageConversations);
                    businessConversationMessageAdapter.notifyDataSetChanged();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Copies from the first argument into the second, so the argument order matters.
     */
    private void cloneBusinessMessageConversation(BusinessMessageConversation businessMessageConversation, BusinessMessageConversation businessMessageConversationResult) {
        businessMessageConversationResult.setUnreadNumber(businessMessageConversation.getUnreadNumber());
        businessMessageConversationResult.setLatestMsgDesc(businessMessageConversation.getLatestMsgDesc());
        businessMessageConversationResult.setLatestMsgTime(businessMessageConversation.getLatestMsgTime());

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is the same object held in the adapter's list, so changing it and calling
        // notifyDataSetChanged updates that row.
        BusinessMessageConversation businessMessageConversation = (BusinessMessageConversation) parent.getAdapter().getItem(position);
        if (businessMessageConversation != null) {
            // Unread is cleared and saved before navigating, so the red dot goes away even if the
            // opened screen returns no result.
            businessMessageConversation.setUnreadNumber(0);
            ShoppingMsgConversationHandler.saveOrReplace(businessMessageConversation);
            businessConversationMessageAdapter.notifyDataSetChanged();
            // 40012 uses plain startActivity, so no result comes back for it; the other syscodes
            // use request code 100, which onActivityResult handles.
            switch (businessMessageConversation.getSyscode()) {
                case 40012:
                    Intent businessMsgIntent = new Intent(this, ShoppingAccountInfoListActivity.class);
                    startActivity(businessMsgIntent);
                    break;
                case 40010:
                    Intent orderMsgIntent = new Intent(this, LogisticsMessageListActivity.class);
                    startActivityForResult(orderMsgIntent, 100);
                    break;
                case 40011:
                    Intent intent = new Intent(this, OrderBusinessMessageListActivity.class);
                    startActivityForResult(intent, 100);
                    break;
                case 40013:
                    Intent reduceIntent = new Intent(this, ReducePriceMessageListActivity.class);
                    startActivityForResult(reduceIntent, 100);
                    break;
            }
        }
    }

    /**
     * Linear search over the adapter's entries for the first row with this syscode; returns null
     * when none matches, e.g. for a type outside the four syscodes.
     */
    private BusinessMessageConversation getBusinessMessageConversationInCurrentList(int type) {
        BusinessMessageConversation businessMessageConversation = null;
        for (BusinessMessageConversation businessMessageConversationTemp : businessConversationMessageAdapter.getEntities()) {
            if (businessMessageConversationTemp.getSyscode() == type) {
                businessMessageConversation = businessMessageConversationTemp;
                break;
            }
        }
        return businessMessageConversation;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only acts on request code 100 with RESULT_OK, non-null data and a "type" extra other
        // than -1.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                int type = data.getIntExtra("type", -1);
                if (type != -1) {
                    BusinessMessageConversation businessMessageConversation = getBusinessMessageConversationInCurrentList(type);
                    if (businessMessageConversation != null) {
                        // Changes only the in-memory row; no save is made here, unlike in
                        // onItemClick.
                        businessMessageConversation.setUnreadNumber(0);
                        businessConversationMessageAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the listener registration made in onCreate.
        ChatService.removeBusinessSystemMsgListener(this);
    }

    static class BusinessConversationMessageAdapter extends SuperAdapter<BusinessMessageConversation> {

        public BusinessConversationMessageAdapter(Context context, List<BusinessMessageConversation> entities) {
            super(context, entities);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            BusinessMessageConversation businessMessageConversation = this.getItem(position);

            // Recycles rows: the layout is inflated once per new view and its ViewHolder is kept
            // in the view's tag.
            if (convertView == null) {
                convertView = this.layoutInflater.inflate(R.layout.list_item_business_session, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A latest time of 0 hides the label; any other value is formatted with the
            // conversation date helper.
            if (businessMessageConversation.getLatestMsgTime() == 0) {
                holder.tvTime.setVisibility(View.GONE);
            } else {
                holder.tvTime.setVisibility(View.VISIBLE);
                holder.tvTime.setText(CommonDateUtils.getTimeByMillisecondsOfConversation(businessMessageConversation.getLatestMsgTime()));
            }
            holder.tvTitle.setText(businessMessageConversation.getName());
            holder.tvDesc.setText(businessMessageConversation.getLatestMsgDesc());
            // The red dot only shows that unread messages exist, not how many.
            if (businessMessageConversation.getUnreadNumber() > 0) {
                holder.ivRedDot.setVisibility(View.VISIBLE);
            } else {
                holder.ivRedDot.setVisibility(View.GONE);
            }
            // There is no default case, so a syscode outside these four keeps whatever icon the
            // recycled view already had.
            switch (businessMessageConversation.getSyscode()) {
                case 40012:
                    holder.ivAvatar.setImageResource(R.drawable.shopping_mynew_cashcoupon);
                    break;
                case 40010:
                    holder.ivAvatar.setImageResource(R.drawable.shopping_mynew_logistics);
                    break;
                case 40011:
                    holder.ivAvatar.setImageResource(R.drawable.shopping_mynew_business);
                    break;
                case 40013:
                    holder.ivAvatar.setImageResource(R.drawable.shopping_mynew_depreciate);
                    break;
            }
            return convertView;
        }

    }

    /**
     * Caches the row's child views; the field names differ from the ids, with tvTitle bound to
     * tvName and tvDesc bound to tvContent.
     */
    static class ViewHolder {

        ImageView ivAvatar;
        TextView tvTitle;
        TextView tvDesc;
        TextView tvTime;
        ImageView ivRedDot;

        public ViewHolder(View view) {
            ivAvatar = (ImageView) view.findViewById(R.id.ivAvatar);
            tvTitle = (TextView) view.findViewById(R.id.tvName);
            tvDesc = (TextView) view.findViewById(R.id.tvContent);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            ivRedDot = (ImageView) view.findViewById(R.id.ivRedDot);
        }
    }
}
