/*
 * Maps each analytics event to the id string sent to UmsAgent, and sends one event through
 * onUmsAgentEvent.
 */
package com.renveto;

import android.content.Context;

import com.wbtech.ums.UmsAgent;

/**
 * Analytics event ids (keys of the analytics server's events).
 */
public enum YmEvent {
	HOME_TOP_AD_("home_top_ad_"),
	HOME_SEARCH_ONCLICK("home_search_onclick"),
	HOME_CATEGORY_ONCLICK("home_category_onclick"),
	HOME_CATEGORY_CAT_("home_category_cat_"),
	HOME_CATEGORY_CAT_LIST_("home_category_cat_list_"),
	HOME_AD_TAB_("home_ad_tab_"),
	HOME_AD_LIST_("home_ad_list_"),
	GOODS_LIST_("goods_list_"),
	GOODS_LIST_WEI_("goods_list_wei_"),
	GOODS_LIST_SEC_KILL_("goods_list_sec_kill_"),
	GOODS_LIST_GROUP_("goods_list_group_"),
	GOODS_DETAIL_("goods_detail_"),
	FIND_ITEM_("find_item_");

	private final String event_id;

	YmEvent(String event_id) {
		this.event_id = event_id;
	}

	public String getEvent_id() {
		return event_id;
	}

	/**
	 * Does nothing while MyApplication.umsEnabled is false, so callers need not check it
	 * themselves; the label is passed on unchanged and every call counts the event once.
	 */
	public static void onUmsAgentEvent(Context context, YmEvent event, String label) {
		if (MyApplication.umsEnabled) {
			UmsAgent.onEvent(context, event.getEvent_id(), label, 1);
		}
	}
}
