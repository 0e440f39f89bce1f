/*
 * Acts as the ProtocolHandleManager handler that turns an OperateAction's params into one started
 * activity: a personal page when rid is present, otherwise a view of url, otherwise nothing.
 */
package com.zenvolio.app.util.protocol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zenvolio.core.bean.OperateAction;
import com.zenvolio.core.util.profile.PersonalPageManager;
import com.zenvolio.core.util.protocol.ProtocolHandleManager;

import java.util.Map;

/** Opens the screen an action names: the profile of its "rid", else the page of its "url". */
public class ProtocolHandler implements ProtocolHandleManager.Handler {

    @Override
    public void handle(Activity activity, OperateAction action) {
        Map<String, Object> p = action.getP();
        if (p == null) {
            return;
        }
        if (p.get("rid") != null) {
            // A number in the map may be a Double whose text is "12.0", which Long.parseLong would
            // reject. Parsing as double and then casting gives 12 from either "12.0" or "12", and
            // any fraction is dropped.
            long rid = (long) Double.parseDouble(String.valueOf(p.get("rid")));
            activity.startActivity(PersonalPageManager.newIntent(activity, rid));
        } else if (p.get("url") != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(p.get("url")))));
        }
    }
}
