/*
 * Resolves Android data binding objects for this app's layouts. A layout resource id is first
 * translated through the static layoutIds table into a small local id. The root view's tag is then
 * checked against the expected "layout/<name>_0" string, and the matching binding class is built
 * around that view. The table is filled once in the static initializer and shared, read-only
 * afterwards, by getDataBinder and getLayoutId. getLayoutId goes the other way, turning a tag back
 * into a resource id by reflection on R.layout, while convertBrIdToString names a BR id by
 * reflection and collectDependencies supplies one further mapper.
 */
package com.pririlin;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pririlin.binding.NotificationsBindingImpl;
import com.pririlin.binding.ProfileBindingImpl;
import com.pririlin.binding.ProfileDetailsBindingImpl;
import com.pririlin.binding.ProfileCollapsingBinding;
import com.pririlin.binding.ProfileTabsBinding;
import com.pririlin.binding.QueryActionsBinding;
import com.pririlin.binding.ChatInputBinding;
import com.pririlin.binding.QueryCreationBindingImpl;
import com.pririlin.binding.QueryItemBindingImpl;
import com.pririlin.binding.RecoveryBindingImpl;
import com.pririlin.binding.SearchBindingImpl;
import com.pririlin.binding.AuthFormBindingImpl;
import com.pririlin.binding.CategoryItemBindingImpl;
import com.pririlin.binding.QueryItemBindingImpl2;
import com.pririlin.binding.ItemQueryBindingImpl;
import com.pririlin.binding.ItemSubscriptionIconBindingImpl;
import com.pririlin.binding.ItemSubscriptionCheckBindingImpl;
import com.pririlin.binding.ItemLocationTickBindingImpl;
import com.pririlin.binding.ItemQueryLocationBindingImpl;
import com.pririlin.binding.ItemQueryListBindingImpl;
import com.pririlin.binding.ItemSubscriptionActionBindingImpl;
import com.pririlin.binding.QueryListItemBinding;
import com.pririlin.binding.QueryDetailBinding;
import com.pririlin.binding.ToggleBinding;
import com.pririlin.binding.SubscriptionItemBinding;
import com.pririlin.binding.CategoryItemBinding2;
import com.pririlin.binding.NotificationLikeBinding;
import com.pririlin.binding.CompactNotificationLikeBinding;
import com.pririlin.binding.QueryCardBindingImpl;
import com.pririlin.binding.GroupSelectItemBindingImpl;
import com.pririlin.binding.TagBinding;
import com.pririlin.binding.CoinBinding;
import com.pririlin.binding.CounterBinding;
import com.pririlin.binding.ProfileBinding2;
import com.pririlin.binding.ProfileBindingImpl2;
import com.pririlin.binding.AuthBindingImpl;
import com.pririlin.binding.MessagesBinding;
import com.pririlin.binding.SignupBinding2;
import com.pririlin.binding.DialogBinding;
import com.pririlin.binding.ImagesBinding;
import com.pririlin.binding.CitiesBinding;
import com.pririlin.binding.QueryCreationBindingImpl2;
import com.pririlin.binding.InquiryCreationBindingImpl;
import com.pririlin.binding.PublicationCreationBinding2;
import com.pririlin.binding.LocationDialogBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclass of the data binding library's DataBinderMapper with no instance fields, so every
 * instance answers from the same static table.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids run consecutively from 1 to 48 with no gaps, and 0 is never used.
     * SparseIntArray.get returns 0 for a key that was never put, and both getDataBinder and
     * getLayoutId treat 0 as not registered here, so no layout may be given local id 0.
     */
    private static final int LAYOUT_ACTIVITYINQUIRYPROPOSAL = 1;

    private static final int LAYOUT_ACTIVITYPURCHASE = 2;

    private static final int LAYOUT_ACTIVITYQUERIESMAPS = 3;

    private static final int LAYOUT_FRAGMENTAUTHSELECTION = 4;

    private static final int LAYOUT_FRAGMENTCHAT = 5;

    private static final int LAYOUT_FRAGMENTCHOOSECITY = 6;

    private static final int LAYOUT_FRAGMENTCHOOSECITYDIALOG = 7;

    private static final int LAYOUT_FRAGMENTCHOOSEIMAGES = 8;

    private static final int LAYOUT_FRAGMENTCHOOSELOCATIONDIALOG = 9;

    private static final int LAYOUT_FRAGMENTCHOOSETAGS = 10;

    private static final int LAYOUT_FRAGMENTCREATEINQUIRYSUMMARY = 11;

    private static final int LAYOUT_FRAGMENTCREATEPUBLICATION = 12;

    private static final int LAYOUT_FRAGMENTDIALOGNEWSFEEDFILTER = 13;

    /**
     * Each constant appears once in the static block and once as a case label below; adding a
     * layout means a new unused number, a put and a case, or the layout resolves to null.
     */
    private static final int LAYOUT_FRAGMENTNOTIFICATIONSLIST = 14;

    private static final int LAYOUT_FRAGMENTPROFILE = 15;

    private static final int LAYOUT_FRAGMENTPROFILEEDIT = 16;

    private static final int LAYOUT_FRAGMENTPROFILEEXTERNALUSER = 17;

    private static final int LAYOUT_FRAGMENTPROFILEPARALLAX = 18;

    private static final int LAYOUT_FRAGMENTQUERYACTIONDIALOG = 19;

    private static final int LAYOUT_FRAGMENTQUERYCOMMENTS = 20;

    private static final int LAYOUT_FRAGMENTQUERYCREATIONDETAILS = 21;

    private static final int LAYOUT_FRAGMENTQUERYDETAILS = 22;

    private static final int LAYOUT_FRAGMENTRECOVERPASSWORD = 23;

    private static final int LAYOUT_FRAGMENTSEARCHQUERIESLIST = 24;

    private static final int LAYOUT_FRAGMENTSIGNUPEMAIL = 25;

    /**
     * Ids from 26 onward belong to item layouts, but the switch handles them exactly like the
     * screen layouts before them.
     */
    private static final int LAYOUT_ITEMCATEGORY = 26;

    private static final int LAYOUT_ITEMCATEGORYFILTER = 27;

    private static final int LAYOUT_ITEMCONVERSATION = 28;

    private static final int LAYOUT_ITEMDRAWERGROUP = 29;

    private static final int LAYOUT_ITEMDRAWERMAPGROUP = 30;

    private static final int LAYOUT_ITEMDROPDOWNLOCATION = 31;

    private static final int LAYOUT_ITEMEXTERNALUSERMESSAGE = 32;

    private static final int LAYOUT_ITEMFILTERQUERIES = 33;

    private static final int LAYOUT_ITEMFILTERQUERIESBYGROUP = 34;

    private static final int LAYOUT_ITEMFILTERQUERIESSELECTABLE = 35;

    private static final int LAYOUT_ITEMFILTERQUERIESSELECTABLEBYGROUP = 36;

    private static final int LAYOUT_ITEMFILTERTAGSBYGROUP = 37;

    private static final int LAYOUT_ITEMFILTERSGROUP = 38;

    private static final int LAYOUT_ITEMNOTIFICATIONANSWERS = 39;

    private static final int LAYOUT_ITEMNOTIFICATIONLIKES = 40;

    private static final int LAYOUT_ITEMNOTIFICATIONPROFILELIKED = 41;

    private static final int LAYOUT_ITEMQUERYFEED = 42;

    private static final int LAYOUT_ITEMSELECTABLEGROUP = 43;

    private static final int LAYOUT_ITEMTAGFEED = 44;

    private static final int LAYOUT_ITEMUSERMESSAGE = 45;

    private static final int LAYOUT_LAYOUTCOINDESCR = 46;

    private static final int LAYOUT_LAYOUTCURRENTUSERPROFILEHEADER = 47;

    /**
     * Highest local id; it equals the capacity given to the SparseIntArray below, so the 48 puts
     * fill the table without it having to grow.
     */
    private static final int LAYOUT_LAYOUTUSERPROFILEHEADER = 48;

    // Maps layout resource ids to the local ids used in the switch below.
    private static final SparseIntArray layoutIds = new SparseIntArray(48);

    static {
        // The static block runs once, when the class is initialized and before any method here can
        // read the table. Each resource id is put once; a second put for the same key would
        // replace the earlier local id rather than add an entry.
        layoutIds.put(R.layout.activity_inquiry_proposal, LAYOUT_ACTIVITYINQUIRYPROPOSAL);
        layoutIds.put(R.layout.activity_purchase, LAYOUT_ACTIVITYPURCHASE);
        layoutIds.put(R.layout.activity_queries_maps, LAYOUT_ACTIVITYQUERIESMAPS);
        layoutIds.put(R.layout.fragment_auth_selection, LAYOUT_FRAGMENTAUTHSELECTION);
        layoutIds.put(R.layout.fragment_chat, LAYOUT_FRAGMENTCHAT);
        layoutIds.put(R.layout.fragment_choose_city, LAYOUT_FRAGMENTCHOOSECITY);
        layoutIds.put(R.layout.fragment_choose_city_dialog, LAYOUT_FRAGMENTCHOOSECITYDIALOG);
        layoutIds.put(R.layout.fragment_choose_images, LAYOUT_FRAGMENTCHOOSEIMAGES);
        layoutIds.put(R.layout.fragment_choose_location_dialog, LAYOUT_FRAGMENTCHOOSELOCATIONDIALOG);
        layoutIds.put(R.layout.fragment_choose_tags, LAYOUT_FRAGMENTCHOOSETAGS);
        layoutIds.put(R.layout.fragment_create_inquiry_summary, LAYOUT_FRAGMENTCREATEINQUIRYSUMMARY);
        layoutIds.put(R.layout.fragment_create_publication, LAYOUT_FRAGMENTCREATEPUBLICATION);
        layoutIds.put(R.layout.fragment_dialog_news_feed_filter, LAYOUT_FRAGMENTDIALOGNEWSFEEDFILTER);
        layoutIds.put(R.layout.fragment_notifications_list, LAYOUT_FRAGMENTNOTIFICATIONSLIST);
        layoutIds.put(R.layout.fragment_profile, LAYOUT_FRAGMENTPROFILE);
        layoutIds.put(R.layout.fragment_profile_edit, LAYOUT_FRAGMENTPROFILEEDIT);
        layoutIds.put(R.layout.fragment_profile_external_user, LAYOUT_FRAGMENTPROFILEEXTERNALUSER);
        layoutIds.put(R.layout.fragment_profile_parallax, LAYOUT_FRAGMENTPROFILEPARALLAX);
        layoutIds.put(R.layout.fragment_query_action_dialog, LAYOUT_FRAGMENTQUERYACTIONDIALOG);
        layoutIds.put(R.layout.fragment_query_comments, LAYOUT_FRAGMENTQUERYCOMMENTS);
        layoutIds.put(R.layout.fragment_query_creation_details, LAYOUT_FRAGMENTQUERYCREATIONDETAILS);
        layoutIds.put(R.layout.fragment_query_details, LAYOUT_FRAGMENTQUERYDETAILS);
        layoutIds.put(R.layout.fragment_recover_password, LAYOUT_FRAGMENTRECOVERPASSWORD);
        layoutIds.put(R.layout.fragment_search_queries_list, LAYOUT_FRAGMENTSEARCHQUERIESLIST);
        layoutIds.put(R.layout.fragment_sign_up_email, LAYOUT_FRAGMENTSIGNUPEMAIL);
        // Item layouts are registered from here on, in the same order as their local ids, though
        // the order of puts has no effect on lookups.
        layoutIds.put(R.layout.item_category, LAYOUT_ITEMCATEGORY);
        layoutIds.put(R.layout.item_category_filter, LAYOUT_ITEMCATEGORYFILTER);
        layoutIds.put(R.layout.item_conversation, LAYOUT_ITEMCONVERSATION);
        layoutIds.put(R.layout.item_drawer_group, LAYOUT_ITEMDRAWERGROUP);
        layoutIds.put(R.layout.item_drawer_map_group, LAYOUT_ITEMDRAWERMAPGROUP);
        layoutIds.put(R.layout.item_dropdown_location, LAYOUT_ITEMDROPDOWNLOCATION);
        layoutIds.put(R.layout.item_external_user_message, LAYOUT_ITEMEXTERNALUSERMESSAGE);
        layoutIds.put(R.layout.item_filter_queries, LAYOUT_ITEMFILTERQUERIES);
        layoutIds.put(R.layout.item_filter_queries_by_group, LAYOUT_ITEMFILTERQUERIESBYGROUP);
        layoutIds.put(R.layout.item_filter_queries_selectable, LAYOUT_ITEMFILTERQUERIESSELECTABLE);
        layoutIds.put(R.layout.item_filter_queries_selectable_by_group, LAYOUT_ITEMFILTERQUERIESSELECTABLEBYGROUP);
        layoutIds.put(R.layout.item_filter_tags_by_group, LAYOUT_ITEMFILTERTAGSBYGROUP);
        layoutIds.put(R.layout.item_filters_group, LAYOUT_ITEMFILTERSGROUP);
        layoutIds.put(R.layout.item_notification_answers, LAYOUT_ITEMNOTIFICATIONANSWERS);
        layoutIds.put(R.layout.item_notification_likes, LAYOUT_ITEMNOTIFICATIONLIKES);
        layoutIds.put(R.layout.item_notification_profile_liked, LAYOUT_ITEMNOTIFICATIONPROFILELIKED);
        layoutIds.put(R.layout.item_query_feed, LAYOUT_ITEMQUERYFEED);
        layoutIds.put(R.layout.item_selectable_group, LAYOUT_ITEMSELECTABLEGROUP);
        layoutIds.put(R.layout.item_tag_feed, LAYOUT_ITEMTAGFEED);
        layoutIds.put(R.layout.item_user_message, LAYOUT_ITEMUSERMESSAGE);
        layoutIds.put(R.layout.layout_coin_descr, LAYOUT_LAYOUTCOINDESCR);
        layoutIds.put(R.layout.layout_current_user_profile_header, LAYOUT_LAYOUTCURRENTUSERPROFILEHEADER);
        // Last registration. A layout left out of these puts gets 0 from the table, so
        // getDataBinder returns null for it and getLayoutId returns 0 for its tag.
        layoutIds.put(R.layout.layout_user_profile_header, LAYOUT_LAYOUTUSERPROFILEHEADER);
    }

    /**
     * Builds the binding for a single root view. The caller's layoutId is a resource id, not a
     * local id; after translation the switch picks one case per layout. Each case accepts only the
     * one tag string for that layout and returns a new binding wrapping view and bindingComponent.
     * An unregistered layout yields null, a missing tag a RuntimeException, and a wrong tag an
     * IllegalArgumentException naming the tag received.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example R.layout.item_category gives 26 here, while an id never put in the table
        // gives 0.
        int localizedLayoutId = layoutIds.get(layoutId);
        // Because local ids start at 1, this test alone separates registered layouts from all
        // others, and the tag is read only for registered ones.
        if(localizedLayoutId > 0) {
            // The tag comes from the root view passed in, and the cases compare it with equals, so
            // it must be exactly the expected String, not merely contain the layout name.
            final Object tag = view.getTag();
            // A null tag fails here, before the switch, with a RuntimeException rather than the
            // IllegalArgumentException the cases throw, so callers can meet two distinct failure
            // types.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case block either returns or throws, so no case falls through into the next
            // one.
            switch(localizedLayoutId) {
                // Worked example: a view whose root tag is "layout/activity_inquiry_proposal_0",
                // passed with R.layout.activity_inquiry_proposal, maps to local id 1, matches here
                // and gets an InquiryFormBindingImpl. The same call with tag
                // "layout/activity_purchase_0" would throw, with that tag in the message.
                case LAYOUT_ACTIVITYINQUIRYPROPOSAL: {
                    if("layout/activity_inquiry_proposal_0".equals(tag)) {
                        // The class is written with its package because it is not among the
                        // imports; the next two cases do the same for PurchasesBindingImpl and
                        // MapBindingImpl.
                        return new com.pririlin.binding.InquiryFormBindingImpl(bindingComponent, view);
                    }
                    // The message names the expected layout and echoes the received tag, which
                    // shows when a view came from a different layout than layoutId claims.
                    throw new IllegalArgumentException("The tag for activity_inquiry_proposal is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYPURCHASE: {
                    if("layout/activity_purchase_0".equals(tag)) {
                        return new com.pririlin.binding.PurchasesBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_purchase is invalid. Received: " + tag);
                }
                case LAYOUT_ACTIVITYQUERIESMAPS: {
                    if("layout/activity_queries_maps_0".equals(tag)) {
                        return new com.pririlin.binding.MapBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_queries_maps is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTAUTHSELECTION: {
                    if("layout/fragment_auth_selection_0".equals(tag)) {
                        return new AuthBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_auth_selection is invalid. Received: " + tag);
                }
                // From here on the binding classes come from the imports. Which class a layout
                // gets is fixed by this switch alone, and its name need not echo the layout name,
                // as fragment_chat yielding MessagesBinding shows.
                case LAYOUT_FRAGMENTCHAT: {
                    if("layout/fragment_chat_0".equals(tag)) {
                        return new MessagesBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_chat is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCHOOSECITY: {
                    if("layout/fragment_choose_city_0".equals(tag)) {
                        return new SignupBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_choose_city is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCHOOSECITYDIALOG: {
                    if("layout/fragment_choose_city_dialog_0".equals(tag)) {
                        return new DialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_choose_city_dialog is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCHOOSEIMAGES: {
                    if("layout/fragment_choose_images_0".equals(tag)) {
                        return new ImagesBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_choose_images is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCHOOSELOCATIONDIALOG: {
                    if("layout/fragment_choose_location_dialog_0".equals(tag)) {
                        return new CitiesBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_choose_location_dialog is invalid. Received: " + tag);
                }
                // fragment_choose_tags gets QueryCreationBindingImpl2 while
                // fragment_query_creation_details further down gets QueryCreationBindingImpl; only
                // the suffix tells the two apart, so keep them straight when editing either case.
                case LAYOUT_FRAGMENTCHOOSETAGS: {
                    if("layout/fragment_choose_tags_0".equals(tag)) {
                        return new QueryCreationBindingImpl2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_choose_tags is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCREATEINQUIRYSUMMARY: {
                    if("layout/fragment_create_inquiry_summary_0".equals(tag)) {
                        return new InquiryCreationBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_create_inquiry_summary is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTCREATEPUBLICATION: {
                    if("layout/fragment_create_publication_0".equals(tag)) {
                        return new PublicationCreationBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_create_publication is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTDIALOGNEWSFEEDFILTER: {
                    if("layout/fragment_dialog_news_feed_filter_0".equals(tag)) {
                        return new LocationDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_dialog_news_feed_filter is invalid. Received: " + tag);
                }
                // The tag string and the message text both repeat the layout name, so renaming a
                // layout means changing the put, the tag literal and the message together.
                case LAYOUT_FRAGMENTNOTIFICATIONSLIST: {
                    if("layout/fragment_notifications_list_0".equals(tag)) {
                        return new NotificationsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_notifications_list is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTPROFILE: {
                    if("layout/fragment_profile_0".equals(tag)) {
                        return new ProfileBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTPROFILEEDIT: {
                    if("layout/fragment_profile_edit_0".equals(tag)) {
                        return new ProfileDetailsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_profile_edit is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTPROFILEEXTERNALUSER: {
                    if("layout/fragment_profile_external_user_0".equals(tag)) {
                        return new ProfileCollapsingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_profile_external_user is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTPROFILEPARALLAX: {
                    if("layout/fragment_profile_parallax_0".equals(tag)) {
                        return new ProfileTabsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_profile_parallax is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTQUERYACTIONDIALOG: {
                    if("layout/fragment_query_action_dialog_0".equals(tag)) {
                        return new QueryActionsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_query_action_dialog is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTQUERYCOMMENTS: {
                    if("layout/fragment_query_comments_0".equals(tag)) {
                        return new ChatInputBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_query_comments is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTQUERYCREATIONDETAILS: {
                    if("layout/fragment_query_creation_details_0".equals(tag)) {
                        return new QueryCreationBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_query_creation_details is invalid. Received: " + tag);
                }
                // fragment_query_details is bound by QueryItemBindingImpl, whereas
                // item_category_filter below uses QueryItemBindingImpl2.
                case LAYOUT_FRAGMENTQUERYDETAILS: {
                    if("layout/fragment_query_details_0".equals(tag)) {
                        return new QueryItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_query_details is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTRECOVERPASSWORD: {
                    if("layout/fragment_recover_password_0".equals(tag)) {
                        return new RecoveryBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_recover_password is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSEARCHQUERIESLIST: {
                    if("layout/fragment_search_queries_list_0".equals(tag)) {
                        return new SearchBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_search_queries_list is invalid. Received: " + tag);
                }
                case LAYOUT_FRAGMENTSIGNUPEMAIL: {
                    if("layout/fragment_sign_up_email_0".equals(tag)) {
                        return new AuthFormBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sign_up_email is invalid. Received: " + tag);
                }
                // Item layouts follow; any view passed with one of these layout ids must still
                // carry its own root tag, so the same null and equality checks apply to every row
                // view.
                case LAYOUT_ITEMCATEGORY: {
                    if("layout/item_category_0".equals(tag)) {
                        return new CategoryItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_category is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMCATEGORYFILTER: {
                    if("layout/item_category_filter_0".equals(tag)) {
                        return new QueryItemBindingImpl2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_category_filter is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMCONVERSATION: {
                    if("layout/item_conversation_0".equals(tag)) {
                        return new ItemQueryBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_conversation is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMDRAWERGROUP: {
                    if("layout/item_drawer_group_0".equals(tag)) {
                        return new ItemSubscriptionIconBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_drawer_group is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMDRAWERMAPGROUP: {
                    if("layout/item_drawer_map_group_0".equals(tag)) {
                        return new ItemSubscriptionCheckBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_drawer_map_group is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMDROPDOWNLOCATION: {
                    if("layout/item_dropdown_location_0".equals(tag)) {
                        return new ItemLocationTickBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_dropdown_location is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMEXTERNALUSERMESSAGE: {
                    if("layout/item_external_user_message_0".equals(tag)) {
                        return new ItemQueryLocationBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_external_user_message is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMFILTERQUERIES: {
                    if("layout/item_filter_queries_0".equals(tag)) {
                        return new ItemQueryListBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_filter_queries is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMFILTERQUERIESBYGROUP: {
                    if("layout/item_filter_queries_by_group_0".equals(tag)) {
                        return new ItemSubscriptionActionBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_filter_queries_by_group is invalid. Received: " + tag);
                }
                // The two selectable filter layouts map to different classes, QueryListItemBinding
                // here and QueryDetailBinding in the next case.
                case LAYOUT_ITEMFILTERQUERIESSELECTABLE: {
                    if("layout/item_filter_queries_selectable_0".equals(tag)) {
                        return new QueryListItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_filter_queries_selectable is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMFILTERQUERIESSELECTABLEBYGROUP: {
                    if("layout/item_filter_queries_selectable_by_group_0".equals(tag)) {
                        return new QueryDetailBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_filter_queries_selectable_by_group is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMFILTERTAGSBYGROUP: {
                    if("layout/item_filter_tags_by_group_0".equals(tag)) {
                        return new ToggleBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_filter_tags_by_group is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMFILTERSGROUP: {
                    if("layout/item_filters_group_0".equals(tag)) {
                        return new SubscriptionItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_filters_group is invalid. Received: " + tag);
                }
                // From here the notification item layouts are matched, each to its own binding
                // class; none of them shares a class with another case.
                case LAYOUT_ITEMNOTIFICATIONANSWERS: {
                    if("layout/item_notification_answers_0".equals(tag)) {
                        return new CategoryItemBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_notification_answers is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMNOTIFICATIONLIKES: {
                    if("layout/item_notification_likes_0".equals(tag)) {
                        return new NotificationLikeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_notification_likes is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMNOTIFICATIONPROFILELIKED: {
                    if("layout/item_notification_profile_liked_0".equals(tag)) {
                        return new CompactNotificationLikeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_notification_profile_liked is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMQUERYFEED: {
                    if("layout/item_query_feed_0".equals(tag)) {
                        return new QueryCardBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_query_feed is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMSELECTABLEGROUP: {
                    if("layout/item_selectable_group_0".equals(tag)) {
                        return new GroupSelectItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_selectable_group is invalid. Received: " + tag);
                }
                case LAYOUT_ITEMTAGFEED: {
                    if("layout/item_tag_feed_0".equals(tag)) {
                        return new TagBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_tag_feed is invalid. Received: " + tag);
                }
                // item_user_message gets CoinBinding, and layout_coin_descr in the next case gets
                // CounterBinding; the mapping follows the case label, not the class names.
                case LAYOUT_ITEMUSERMESSAGE: {
                    if("layout/item_user_message_0".equals(tag)) {
                        return new CoinBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_user_message is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTCOINDESCR: {
                    if("layout/layout_coin_descr_0".equals(tag)) {
                        return new CounterBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_coin_descr is invalid. Received: " + tag);
                }
                // The two profile header layouts map to ProfileBinding2 here and
                // ProfileBindingImpl2 in the next case.
                case LAYOUT_LAYOUTCURRENTUSERPROFILEHEADER: {
                    if("layout/layout_current_user_profile_header_0".equals(tag)) {
                        return new ProfileBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_current_user_profile_header is invalid. Received: " + tag);
                }
                case LAYOUT_LAYOUTUSERPROFILEHEADER: {
                    if("layout/layout_user_profile_header_0".equals(tag)) {
                        return new ProfileBindingImpl2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_user_profile_header is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for a layout id missing from the table; every registered id either returns
        // a binding or throws in its case above.
        return null;
    }

    /**
     * Multi-root variant. It reads the tag of the first view only and throws if a registered
     * layout's tag is null. Every path that does not throw returns null, because no layout here
     * has a multi-view case.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is touched, so that index can never
        // go out of bounds.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same translation as in the single-view method; unregistered layouts skip the tag check
        // entirely.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Also reached for a registered layout whose first view has a non-null tag; the tag's
        // value is never compared here.
        return null;
    }

    /**
     * Reverses the mapping from a root tag to a layout resource id, answering 0 for anything it
     * cannot resolve.
     */
    @Override
    public int getLayoutId(String tag) {
        // A root tag reads "layout/<name>_0"; only layouts registered here are answered.
        if (tag == null || !tag.startsWith("layout/") || !tag.endsWith("_0")) {
            // Tags of any other shape, including null, get 0, the same answer as for an
            // unregistered layout.
            return 0;
        }
        try {
            // The 7 skips "layout/" and the 2 drops "_0": for "layout/item_category_0", of length
            // 22, substring(7, 20) is "item_category". That public static int in R.layout is then
            // read with getInt(null), the form used for static fields.
            int layoutId = R.layout.class.getField(tag.substring(7, tag.length() - 2)).getInt(null);
            // A name that exists in R.layout but was never put in the table still gives 0, so this
            // method only answers for layouts that getDataBinder can build.
            return layoutIds.get(layoutId) > 0 ? layoutId : 0;
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    /**
     * Names a binding variable id by scanning the public fields of BR for one whose int value
     * equals localId. For example, if a field holds 3, a call with 3 returns that field's name.
     * With no match the result is null. getFields gives no fixed order, so if two fields shared a
     * value either name could come back.
     */
    @Override
    public String convertBrIdToString(int localId) {
        for (java.lang.reflect.Field field : BR.class.getFields()) {
            try {
                // getInt(null) reads a static field's value; the null target is accepted only
                // because these fields are static.
                if (field.getInt(null) == localId) {
                    return field.getName();
                }
            } catch (IllegalAccessException e) {
                // A field that cannot be read ends the whole search with null, rather than
                // skipping on to the next field.
                return null;
            }
        }
        // No field held localId, so there is no name to give back.
        return null;
    }

    /**
     * Gives the binding library one more mapper to consult, covering layouts and variables from
     * the base adapters module that this class does not register.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 1 matches the single mapper added.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // A fresh list and a fresh mapper are made on each call, so a caller that keeps or changes
        // the list does not affect later calls.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
