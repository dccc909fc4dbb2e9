/*
 * Holds the string keys, plus one value string, under which advertising, campaign, popup and
 * tracking settings are named. Every member is a static String with no logic. None is final, so
 * code anywhere can reassign one, and every later reader of that field then sees the new text.
 * Java string comparison is case-sensitive, so each literal's exact casing and underscores must be
 * kept.
 */
package com.solsatra.android.GAND.GloftR20F.S1280x720;

/**
 * The class is final and has only static members, so it cannot be subclassed and an instance would
 * carry no state of its own.
 */
public final class AdConfigKeys {

	public static String idKey = "id";

	public static String campaignIdKey = "campaign_id";

	public static String impressionsKey = "impressions";

	public static String priorityKey = "priority";

	public static String offlineKey = "offline";

	/**
	 * Differs from fatigueGroupsKey ("fatigue_groups") by a single trailing letter; the two are
	 * separate keys and must not be merged.
	 */
	public static String fatigueGroupKey = "fatigue_group";

	public static String priorityGroupKey = "priority_group";

	public static String frequencyKey = "frequency";

	public static String pointcutsKey = "pointcuts";

	public static String limitKey = "limit";

	public static String maxKey = "max";

	public static String intervalKey = "interval";

	public static String typeKey = "type";

	public static String categoryKey = "category";

	public static String popupKey = "popup";

	public static String showNotificationIconKey = "show_notification_icon";

	public static String adNonGamePopupsKey = "ad_non_game_popups";

	public static String ad3rdPartyKey = "ad_3rd_party";

	public static String giveObjectKey = "give_object";

	/**
	 * Shares the "give_object" prefix with giveObjectKey but is a distinct string, so a lookup by
	 * one never finds an entry stored under the other.
	 */
	public static String giveObjectSecuredKey = "give_object_secured";

	public static String giveBundleKey = "give_bundle";

	/**
	 * Mirrors the object pair above: only the "_secured" suffix separates it from giveBundleKey.
	 */
	public static String giveBundleSecuredKey = "give_bundle_secured";

	public static String trackingKey = "tracking";

	public static String browserHistoryKey = "browser_history";

	public static String installedAppsKey = "installed_apps";

	public static String trackAdsFlowKey = "track_ads_flow";

	public static String enabledKey = "enabled";

	public static String gameKey = "game";

	public static String geolocationKey = "geolocation";

	public static String disabledEventsKey = "disabled_events";

	public static String adsKey = "ads";

	public static String notificationEndDateKey = "notification_end_date";

	public static String notificationTextKey = "notification_text";

	public static String iconKey = "icon";
	
	public static String redirectTypeKey = "redirect_type";

	public static String redirectContentKey = "redirect_content";

	public static String isBannerKey = "is_banner";

	public static String showAdBannerKey = "show_ad_banner";

	public static String showAdKey = "show_ad";

	public static String showAdButtonKey = "show_ad_button";

	public static String showNativeAdKey = "show_native_ad";

	public static String showOfferwallAdKey = "show_offerwall_ad";

	public static String actionArgsKey = "action_args";

	public static String displayTimeKey = "display_time";

	public static String cooldownKey = "cooldown";

	public static String adsLocationKey = "ads_location";

	public static String launchUrlKey = "launch_url";

	public static String launchStoreKey = "launch_store";

	public static String logEventKey = "log_event";

	public static String crmActionTypeKey = "crm_action_type";

	public static String popupIdKey = "popup_id";

	public static String itemKey = "item";

	public static String descriptionKey = "description";

	public static String bundleKey = "bundle";

	public static String bundleStringKey = "bundle_string";

	public static String quantityKey = "quantity";

	public static String urlKey = "url";

	public static String tagsKey = "tags";

	/**
	 * Unlike its neighbours this holds a value rather than a key. A check such as
	 * trueValue.equals(text) matches only the exact lowercase "true", so "True" or "TRUE" fail.
	 */
	public static String trueValue = "true";

	public static String pointcutIdKey = "pointcut_id";

	/**
	 * The capital "F" in "Failed" is part of the string; a lowercase "failed" compares as a
	 * different key.
	 */
	public static String fatigueGroupLimitFailedKey = "fatigue_group_limit_Failed";

	public static String popupNotAvailableKey = "popup_not_available";

	public static String popupCooldownNotReadyKey = "popup_cooldown_not_ready";

	public static String pointcutArgumentsKey = "pointcut_arguments";

	public static String dataKey = "data";

	public static String rewardNameKey = "reward_name";

	public static String rewardAmountKey = "reward_amount";

	public static String nameKey = "name";

	public static String conditionsKey = "conditions";

	/**
	 * Starts with an uppercase "IsAvailable", while isAvailableRequestKey below is all lowercase,
	 * so the two never collide even apart from the "_for_id" suffix.
	 */
	public static String isAvailableRequestForIdKey = "IsAvailable_request_for_id";

	public static String isAvailableRequestKey = "is_available_request";

	public static String downloadRequestForIdKey = "download_request_for_id";

	public static String downloadRequestKey = "download_request";

	/**
	 * Written in camel case ("GroupName") rather than the snake case used elsewhere, so it must be
	 * matched exactly as written.
	 */
	public static String groupNameKey = "GroupName";

	public static String campaignListKey = "campaign_list";

	public static String fatigueGroupsKey = "fatigue_groups";

	public static String pointcutActionsKey = "pointcut_actions";

	public static String locationKey = "location";

	public static String mercuryErrorKey = "mercury_error";

	public static String mercuryActionKey = "mercury_action";

	/**
	 * Paired with defaultPrioGroupKey; both use the shortened "prio" spelling rather than
	 * "priority".
	 */
	public static String noPrioGroupKey = "no_prio_group";

	public static String defaultPrioGroupKey = "default_prio_group";

	public static String placementIdsKey = "placement_ids";

	public static String priorityMapKey = "priority_map";
}
