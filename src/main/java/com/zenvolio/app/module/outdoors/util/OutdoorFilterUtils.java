/*
 * Builds the filter groups offered on several outdoor list screens. Every method creates a tag
 * group whose options come from TagsUtils, using the current user role's interest id and a numeric
 * tag type. Each tag's text serves as both its label and its filter key. The methods differ only
 * in that tag type, with two exceptions: getActivityFilters adds two more groups from string array
 * resources keyed by 1-based position, and getMeetFilters also skips an empty tag list. Each call
 * returns a newly built list.
 */
package com.zenvolio.app.module.outdoors.util;

import com.zenvolio.app.app.AppApplication;
import com.zenvolio.app.module.outdoors.adapter.ChildFilterAdapter;
import com.zenvolio.app.module.outdoors.bean.OutdoorFilterItem;
import com.zenvolio.app3030.R;
import com.zenvolio.core.activity.SuperActivity;
import com.zenvolio.core.util.TagsUtils;

import java.util.ArrayList;
import java.util.List;

public class OutdoorFilterUtils {

    /**
     * When the tag lookup returns null, the group is dropped and the result is an empty list; a
     * non-null empty list still yields one group with no options.
     */
    public static ArrayList<OutdoorFilterItem> getAudioNewsFilters(SuperActivity context) {
        ArrayList<OutdoorFilterItem> items = new ArrayList<>();
        OutdoorFilterItem item = new OutdoorFilterItem();
        item.setTitle("类型");
        List<ChildFilterAdapter.Item> cItems = new ArrayList<>();
        // The role comes from the activity's bound id, and its interest id, together with tag type
        // 18, selects the tag set.
        List<String> tags = TagsUtils.getTagsByType(AppApplication.getCurrentUserRole(context.getBindIid()).getInterestId(), 18);
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                ChildFilterAdapter.Item cItem = new ChildFilterAdapter.Item();
                cItem.content = tags.get(i);
                // The tag text is also the key, so duplicate tags produce options with identical
                // keys.
                cItem.filterKey = tags.get(i);
                cItems.add(cItem);
            }
            item.setItems(cItems);
            items.add(item);
        }
        return items;
    }

    /**
     * Same construction as the audio news filters, with tag type 14.
     */
    public static ArrayList<OutdoorFilterItem> getInformationFilters(SuperActivity context) {
        ArrayList<OutdoorFilterItem> items = new ArrayList<>();
        OutdoorFilterItem item = new OutdoorFilterItem();
        item.setTitle("类型");
        List<ChildFilterAdapter.Item> cItems = new ArrayList<>();
        List<String> tags = TagsUtils.getTagsByType(AppApplication.getCurrentUserRole(context.getBindIid()).getInterestId(), 14);
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                ChildFilterAdapter.Item cItem = new ChildFilterAdapter.Item();
                cItem.content = tags.get(i);
                cItem.filterKey = tags.get(i);
                cItems.add(cItem);
            }
            item.setItems(cItems);
            items.add(item);
        }
        return items;
    }

    /**
     * Same construction with tag type 11; the result holds either the one tag group or nothing.
     */
    public static ArrayList<OutdoorFilterItem> getNoteFilters(SuperActivity context) {
        ArrayList<OutdoorFilterItem> eventItems = new ArrayList<>();
        OutdoorFilterItem item = new OutdoorFilterItem();
        item.setTitle("类型");
        List<ChildFilterAdapter.Item> cItems = new ArrayList<>();
        List<String> tags = TagsUtils.getTagsByType(AppApplication.getCurrentUserRole(context.getBindIid()).getInterestId(), 11);
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                ChildFilterAdapter.Item cItem = new ChildFilterAdapter.Item();
                cItem.content = tags.get(i);
                cItem.filterKey = tags.get(i);
                cItems.add(cItem);
            }
            item.setItems(cItems);
            eventItems.add(item);
        }
        return eventItems;
    }

    /**
     * Same construction with tag type 13.
     */
    public static ArrayList<OutdoorFilterItem> getSimpleActivityFilters(SuperActivity context) {
        ArrayList<OutdoorFilterItem> eventItems = new ArrayList<>();
        OutdoorFilterItem item = new OutdoorFilterItem();
        item.setTitle("类型");
        List<ChildFilterAdapter.Item> cItems = new ArrayList<>();
        List<String> tags = TagsUtils.getTagsByType(AppApplication.getCurrentUserRole(context.getBindIid()).getInterestId(), 13);
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                ChildFilterAdapter.Item cItem = new ChildFilterAdapter.Item();
                cItem.content = tags.get(i);
                cItem.filterKey = tags.get(i);
                cItems.add(cItem);
            }
            item.setItems(cItems);
            eventItems.add(item);
        }
        return eventItems;
    }

    /**
     * Returns three groups, or two when the tag lookup is null. The tag group comes first, then
     * the two resource-backed groups, which are added regardless of the tags.
     */
    public static ArrayList<OutdoorFilterItem> getActivityFilters(SuperActivity context) {
        ArrayList<OutdoorFilterItem> eventItems = new ArrayList<>();
        OutdoorFilterItem item = new OutdoorFilterItem();
        item.setTitle("类型");
        List<ChildFilterAdapter.Item> cItems = new ArrayList<>();
        List<String> tags = TagsUtils.getTagsByType(AppApplication.getCurrentUserRole(context.getBindIid()).getInterestId(), 9);
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                ChildFilterAdapter.Item cItem = new ChildFilterAdapter.Item();
                cItem.content = tags.get(i);
                cItem.filterKey = tags.get(i);
                cItems.add(cItem);
            }
            item.setItems(cItems);
            eventItems.add(item);
        }

        OutdoorFilterItem item1 = new OutdoorFilterItem();
        item1.setTitle("难易程度");

        // Options are keyed by position starting at 1, not by their text, so the third array entry
        // gets key "3"; reordering the array resource changes what each key means.
        String[] strings = context.getResources().getStringArray(R.array.event_level);
        List<ChildFilterAdapter.Item> cItems1 = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            ChildFilterAdapter.Item cItem = new ChildFilterAdapter.Item();
            cItem.content = strings[i];
            cItem.filterKey = String.valueOf(i + 1);
            cItems1.add(cItem);
        }
        item1.setItems(cItems1);
        eventItems.add(item1);

        OutdoorFilterItem item2 = new OutdoorFilterItem();
        item2.setTitle("行程天数");
        // Reuses the strings variable for the second array; keys restart at 1 for this group.
        strings = context.getResources().getStringArray(R.array.event_day);
        List<ChildFilterAdapter.Item> cItems2 = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            ChildFilterAdapter.Item cItem = new ChildFilterAdapter.Item();
            cItem.content = strings[i];
            cItem.filterKey = String.valueOf(i + 1);
            cItems2.add(cItem);
        }
        item2.setItems(cItems2);
        eventItems.add(item2);
        return eventItems;
    }

    /**
     * Unlike the other methods, an empty tag list is treated like null here, so this returns an
     * empty list instead of a group with no options.
     */
    public static ArrayList<OutdoorFilterItem> getMeetFilters(SuperActivity context) {
        ArrayList<OutdoorFilterItem> items = new ArrayList<>();
        OutdoorFilterItem item = new OutdoorFilterItem();
        item.setTitle("类型");
        List<ChildFilterAdapter.Item> cItems = new ArrayList<>();
        List<String> tags = TagsUtils.getTagsByType(AppApplication.getCurrentUserRole(context.getBindIid()).getInterestId(), 10);
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                ChildFilterAdapter.Item cItem = new ChildFilterAdapter.Item();
                cItem.content = tags.get(i);
                cItem.filterKey = tags.get(i);
                cItems.add(cItem);
            }
            item.setItems(cItems);
            items.add(item);
        }
        return items;
    }
}
