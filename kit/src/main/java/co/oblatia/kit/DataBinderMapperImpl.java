/*
 * Maps this module's layout resource ids and view tags to their binding classes, and
 * binding-variable ids to their names, for the AndroidX data binding library. A layout id first
 * goes through INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1 to 62, which picks a switch
 * case. That case checks the root view's tag against the one string it accepts and builds the
 * matching binding. InnerLayoutIdLookup holds the same tag strings in the reverse direction, so
 * getLayoutId turns a tag back into a resource id that getDataBinder accepts. InnerBrLookup serves
 * convertBrIdToString, and collectDependencies supplies one further mapper. All tables are static,
 * filled in static initializers, and the methods here only read them.
 */
package co.oblatia.kit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.databinding.ActivityBlockBindingImpl;
import co.oblatia.kit.databinding.ActivityEventResultBindingImpl;
import co.oblatia.kit.databinding.ActivityLoginBindingImpl;
import co.oblatia.kit.databinding.ActivityMainBindingImpl;
import co.oblatia.kit.databinding.ActivityNewsViewPagerBindingImpl;
import co.oblatia.kit.databinding.ActivityPermissionViewPagerBindingImpl;
import co.oblatia.kit.databinding.ActivityPermissionsBindingImpl;
import co.oblatia.kit.databinding.ActivityWebViewNewBindingImpl;
import co.oblatia.kit.databinding.FragmentLoginLoginBindingImpl;
import co.oblatia.kit.databinding.FragmentLoginRegisterBindingImpl;
import co.oblatia.kit.databinding.FragmentLoginRememberPwBindingImpl;
import co.oblatia.kit.databinding.FragmentMain0GetProBindingImpl;
import co.oblatia.kit.databinding.FragmentMain0GetProOldBindingImpl;
import co.oblatia.kit.databinding.FragmentMain12CreateProfileBindingImpl;
import co.oblatia.kit.databinding.FragmentMain13ViewProfileBindingImpl;
import co.oblatia.kit.databinding.FragmentMain14ContactListBindingImpl;
import co.oblatia.kit.databinding.FragmentMain15AppListBindingImpl;
import co.oblatia.kit.databinding.FragmentMain21ProgramBindingImpl;
import co.oblatia.kit.databinding.FragmentMain22CreateDailyEventBindingImpl;
import co.oblatia.kit.databinding.FragmentMain23EditDailyEventBindingImpl;
import co.oblatia.kit.databinding.FragmentMain24CreatePunctualEventBindingImpl;
import co.oblatia.kit.databinding.FragmentMain25EditPunctualEventBindingImpl;
import co.oblatia.kit.databinding.FragmentMain26EventContactlistBindingImpl;
import co.oblatia.kit.databinding.FragmentMain31ProfileBindingImpl;
import co.oblatia.kit.databinding.FragmentMain32FeedbackBindingImpl;
import co.oblatia.kit.databinding.FragmentMain33HelpBindingImpl;
import co.oblatia.kit.databinding.FragmentMain34EditprofileBindingImpl;
import co.oblatia.kit.databinding.FragmentMain4AboutBindingImpl;
import co.oblatia.kit.databinding.FragmentMain4BackupsBindingImpl;
import co.oblatia.kit.databinding.FragmentMain4ChangeemailBindingImpl;
import co.oblatia.kit.databinding.FragmentMain4ConfigBindingImpl;
import co.oblatia.kit.databinding.FragmentMain4DailyLimitBindingImpl;
import co.oblatia.kit.databinding.FragmentMain4EditDailyLimitBindingImpl;
import co.oblatia.kit.databinding.FragmentMainStatsBindingImpl;
import co.oblatia.kit.databinding.FragmentMainStatsDetailBindingImpl;
import co.oblatia.kit.databinding.FragmentNewsBindingImpl;
import co.oblatia.kit.databinding.FragmentPermission1HwBindingImpl;
import co.oblatia.kit.databinding.FragmentPermission2PhoneBindingImpl;
import co.oblatia.kit.databinding.FragmentPermission3NotificationsBindingImpl;
import co.oblatia.kit.databinding.FragmentPermission4OtherAppsBindingImpl;
import co.oblatia.kit.databinding.FragmentPermission5BatteryBindingImpl;
import co.oblatia.kit.databinding.FragmentProgram1DailyBindingImpl;
import co.oblatia.kit.databinding.FragmentProgram2PunctualBindingImpl;
import co.oblatia.kit.databinding.ItemAppBindingImpl;
import co.oblatia.kit.databinding.ItemBackupBindingImpl;
import co.oblatia.kit.databinding.ItemBlockedactionBindingImpl;
import co.oblatia.kit.databinding.ItemBlockedactionHeaderBindingImpl;
import co.oblatia.kit.databinding.ItemBlockingProfileBindingImpl;
import co.oblatia.kit.databinding.ItemContactBindingImpl;
import co.oblatia.kit.databinding.ItemEventBindingImpl;
import co.oblatia.kit.databinding.ItemLimitedAppBindingImpl;
import co.oblatia.kit.databinding.ItemLimitedAppHeaderBindingImpl;
import co.oblatia.kit.databinding.ItemParticipantEditBindingImpl;
import co.oblatia.kit.databinding.ItemParticipantListBindingImpl;
import co.oblatia.kit.databinding.ItemParticipantPlusNumberBindingImpl;
import co.oblatia.kit.databinding.ItemPunctualEventHeaderBindingImpl;
import co.oblatia.kit.databinding.ItemStatBindingImpl;
import co.oblatia.kit.databinding.ToolbarBackBindingImpl;
import co.oblatia.kit.databinding.ToolbarBackNfoBindingImpl;
import co.oblatia.kit.databinding.ToolbarEnableBindingImpl;
import co.oblatia.kit.databinding.ToolbarProgramBindingImpl;
import co.oblatia.kit.databinding.ToolbarTittleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state, only static tables, so every instance gives the same answers. A lookup
 * that misses returns null or 0 rather than throwing. The only exceptions come from a known layout
 * whose view has a missing or wrong tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder reads 0 as "not one of these layouts". Each value must stay unique and positive.
   * It must also be used in three places: in the static block, as a switch case label, and through
   * its tag in InnerLayoutIdLookup. Otherwise that layout silently ends in a null result.
   */
  private static final int LAYOUT_ACTIVITYBLOCK = 1;

  private static final int LAYOUT_ACTIVITYEVENTRESULT = 2;

  private static final int LAYOUT_ACTIVITYLOGIN = 3;

  private static final int LAYOUT_ACTIVITYMAIN = 4;

  private static final int LAYOUT_ACTIVITYNEWSVIEWPAGER = 5;

  private static final int LAYOUT_ACTIVITYPERMISSIONVIEWPAGER = 6;

  private static final int LAYOUT_ACTIVITYPERMISSIONS = 7;

  private static final int LAYOUT_ACTIVITYWEBVIEWNEW = 8;

  /**
   * Numbers 9 to 43 cover the fragment_ layouts. They run without gaps, but the code only relies
   * on every value being distinct and above zero.
   */
  private static final int LAYOUT_FRAGMENTLOGINLOGIN = 9;

  private static final int LAYOUT_FRAGMENTLOGINREGISTER = 10;

  private static final int LAYOUT_FRAGMENTLOGINREMEMBERPW = 11;

  private static final int LAYOUT_FRAGMENTMAIN0GETPRO = 12;

  /**
   * The _old variant has its own number, so it is bound by its own case and class, separate from
   * the layout numbered 12.
   */
  private static final int LAYOUT_FRAGMENTMAIN0GETPROOLD = 13;

  private static final int LAYOUT_FRAGMENTMAIN12CREATEPROFILE = 14;

  private static final int LAYOUT_FRAGMENTMAIN13VIEWPROFILE = 15;

  private static final int LAYOUT_FRAGMENTMAIN14CONTACTLIST = 16;

  private static final int LAYOUT_FRAGMENTMAIN15APPLIST = 17;

  private static final int LAYOUT_FRAGMENTMAIN21PROGRAM = 18;

  private static final int LAYOUT_FRAGMENTMAIN22CREATEDAILYEVENT = 19;

  private static final int LAYOUT_FRAGMENTMAIN23EDITDAILYEVENT = 20;

  private static final int LAYOUT_FRAGMENTMAIN24CREATEPUNCTUALEVENT = 21;

  private static final int LAYOUT_FRAGMENTMAIN25EDITPUNCTUALEVENT = 22;

  private static final int LAYOUT_FRAGMENTMAIN26EVENTCONTACTLIST = 23;

  private static final int LAYOUT_FRAGMENTMAIN31PROFILE = 24;

  private static final int LAYOUT_FRAGMENTMAIN32FEEDBACK = 25;

  private static final int LAYOUT_FRAGMENTMAIN33HELP = 26;

  private static final int LAYOUT_FRAGMENTMAIN34EDITPROFILE = 27;

  private static final int LAYOUT_FRAGMENTMAIN4ABOUT = 28;

  private static final int LAYOUT_FRAGMENTMAIN4BACKUPS = 29;

  private static final int LAYOUT_FRAGMENTMAIN4CHANGEEMAIL = 30;

  private static final int LAYOUT_FRAGMENTMAIN4CONFIG = 31;

  private static final int LAYOUT_FRAGMENTMAIN4DAILYLIMIT = 32;

  private static final int LAYOUT_FRAGMENTMAIN4EDITDAILYLIMIT = 33;

  private static final int LAYOUT_FRAGMENTMAINSTATS = 34;

  private static final int LAYOUT_FRAGMENTMAINSTATSDETAIL = 35;

  private static final int LAYOUT_FRAGMENTNEWS = 36;

  private static final int LAYOUT_FRAGMENTPERMISSION1HW = 37;

  private static final int LAYOUT_FRAGMENTPERMISSION2PHONE = 38;

  private static final int LAYOUT_FRAGMENTPERMISSION3NOTIFICATIONS = 39;

  private static final int LAYOUT_FRAGMENTPERMISSION4OTHERAPPS = 40;

  private static final int LAYOUT_FRAGMENTPERMISSION5BATTERY = 41;

  private static final int LAYOUT_FRAGMENTPROGRAM1DAILY = 42;

  private static final int LAYOUT_FRAGMENTPROGRAM2PUNCTUAL = 43;

  /**
   * Numbers 44 to 57 cover the item_ layouts, including the _header ones, each of which has a
   * number, tag and binding class of its own.
   */
  private static final int LAYOUT_ITEMAPP = 44;

  private static final int LAYOUT_ITEMBACKUP = 45;

  private static final int LAYOUT_ITEMBLOCKEDACTION = 46;

  private static final int LAYOUT_ITEMBLOCKEDACTIONHEADER = 47;

  private static final int LAYOUT_ITEMBLOCKINGPROFILE = 48;

  private static final int LAYOUT_ITEMCONTACT = 49;

  private static final int LAYOUT_ITEMEVENT = 50;

  private static final int LAYOUT_ITEMLIMITEDAPP = 51;

  private static final int LAYOUT_ITEMLIMITEDAPPHEADER = 52;

  private static final int LAYOUT_ITEMPARTICIPANTEDIT = 53;

  private static final int LAYOUT_ITEMPARTICIPANTLIST = 54;

  private static final int LAYOUT_ITEMPARTICIPANTPLUSNUMBER = 55;

  private static final int LAYOUT_ITEMPUNCTUALEVENTHEADER = 56;

  private static final int LAYOUT_ITEMSTAT = 57;

  /**
   * Numbers 58 to 62 cover the toolbar_ layouts. 62 is the highest, and it matches the initial
   * capacity given to INTERNAL_LAYOUT_ID_LOOKUP and to InnerLayoutIdLookup.
   */
  private static final int LAYOUT_TOOLBARBACK = 58;

  private static final int LAYOUT_TOOLBARBACKNFO = 59;

  private static final int LAYOUT_TOOLBARENABLE = 60;

  private static final int LAYOUT_TOOLBARPROGRAM = 61;

  /**
   * The spelling follows the resource name toolbar_tittle. The resource id, the tag
   * "layout/toolbar_tittle_0" used in the switch, and the key in InnerLayoutIdLookup must stay in
   * step with each other.
   */
  private static final int LAYOUT_TOOLBARTITTLE = 62;

  /**
   * Translates an R.layout id, whose value is set outside this class, into the local number above.
   * The initial capacity of 62 equals the number of puts below, so filling the table does not
   * force it to grow.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(62);

  static {
    // Runs during class initialization, before any method of this class can execute, so
    // getDataBinder never sees a partly filled table. The order of the puts does not matter,
    // because SparseIntArray keeps its keys sorted for binary search.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_block, LAYOUT_ACTIVITYBLOCK);
    // A repeated key would replace the earlier value. Every R.layout entry here is a distinct
    // resource, so each of the 62 local numbers is reachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_event_result, LAYOUT_ACTIVITYEVENTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_news_view_pager, LAYOUT_ACTIVITYNEWSVIEWPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permission_view_pager, LAYOUT_ACTIVITYPERMISSIONVIEWPAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permissions, LAYOUT_ACTIVITYPERMISSIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_web_view_new, LAYOUT_ACTIVITYWEBVIEWNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_login, LAYOUT_FRAGMENTLOGINLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_register, LAYOUT_FRAGMENTLOGINREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_remember_pw, LAYOUT_FRAGMENTLOGINREMEMBERPW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_0_get_pro, LAYOUT_FRAGMENTMAIN0GETPRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_0_get_pro_old, LAYOUT_FRAGMENTMAIN0GETPROOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_1_2_create_profile, LAYOUT_FRAGMENTMAIN12CREATEPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_1_3_view_profile, LAYOUT_FRAGMENTMAIN13VIEWPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_1_4_contact_list, LAYOUT_FRAGMENTMAIN14CONTACTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_1_5_app_list, LAYOUT_FRAGMENTMAIN15APPLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_2_1_program, LAYOUT_FRAGMENTMAIN21PROGRAM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_2_2_create_daily_event, LAYOUT_FRAGMENTMAIN22CREATEDAILYEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_2_3_edit_daily_event, LAYOUT_FRAGMENTMAIN23EDITDAILYEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_2_4_create_punctual_event, LAYOUT_FRAGMENTMAIN24CREATEPUNCTUALEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_2_5_edit_punctual_event, LAYOUT_FRAGMENTMAIN25EDITPUNCTUALEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_2_6_event_contactlist, LAYOUT_FRAGMENTMAIN26EVENTCONTACTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_3_1_profile, LAYOUT_FRAGMENTMAIN31PROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_3_2_feedback, LAYOUT_FRAGMENTMAIN32FEEDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_3_3_help, LAYOUT_FRAGMENTMAIN33HELP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_3_4_editprofile, LAYOUT_FRAGMENTMAIN34EDITPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_4_about, LAYOUT_FRAGMENTMAIN4ABOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_4_backups, LAYOUT_FRAGMENTMAIN4BACKUPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_4_changeemail, LAYOUT_FRAGMENTMAIN4CHANGEEMAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_4_config, LAYOUT_FRAGMENTMAIN4CONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_4_daily_limit, LAYOUT_FRAGMENTMAIN4DAILYLIMIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_4_edit_daily_limit, LAYOUT_FRAGMENTMAIN4EDITDAILYLIMIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_stats, LAYOUT_FRAGMENTMAINSTATS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_stats_detail, LAYOUT_FRAGMENTMAINSTATSDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_news, LAYOUT_FRAGMENTNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_permission_1_hw, LAYOUT_FRAGMENTPERMISSION1HW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_permission_2_phone, LAYOUT_FRAGMENTPERMISSION2PHONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_permission_3_notifications, LAYOUT_FRAGMENTPERMISSION3NOTIFICATIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_permission_4_other_apps, LAYOUT_FRAGMENTPERMISSION4OTHERAPPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_permission_5_battery, LAYOUT_FRAGMENTPERMISSION5BATTERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_program_1_daily, LAYOUT_FRAGMENTPROGRAM1DAILY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_program_2_punctual, LAYOUT_FRAGMENTPROGRAM2PUNCTUAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_app, LAYOUT_ITEMAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_backup, LAYOUT_ITEMBACKUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_blockedaction, LAYOUT_ITEMBLOCKEDACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_blockedaction_header, LAYOUT_ITEMBLOCKEDACTIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_blocking_profile, LAYOUT_ITEMBLOCKINGPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contact, LAYOUT_ITEMCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_event, LAYOUT_ITEMEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_limited_app, LAYOUT_ITEMLIMITEDAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_limited_app_header, LAYOUT_ITEMLIMITEDAPPHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_participant_edit, LAYOUT_ITEMPARTICIPANTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_participant_list, LAYOUT_ITEMPARTICIPANTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_participant_plus_number, LAYOUT_ITEMPARTICIPANTPLUSNUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_punctual_event_header, LAYOUT_ITEMPUNCTUALEVENTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_stat, LAYOUT_ITEMSTAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_back, LAYOUT_TOOLBARBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_back_nfo, LAYOUT_TOOLBARBACKNFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_enable, LAYOUT_TOOLBARENABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_program, LAYOUT_TOOLBARPROGRAM);
    // After this put the table holds 62 keys, exactly its initial capacity.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toolbar_tittle, LAYOUT_TOOLBARTITTLE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A missing key gives 0 here, never an exception, so an unknown id flows to the final return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Zero is the miss value, and every stored local number is at least 1, so this test separates
    // known from unknown layouts. A negative result cannot occur, because none is stored.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known. A view with no tag that comes with a
      // foreign layout id therefore still just gets null.
      final Object tag = view.getTag();
      // A known layout id with an untagged root throws a plain RuntimeException instead of
      // returning null. The caller learns that the view does not fit the layout it was said to
      // come from, rather than silently getting no binding.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag: "layout/", then the layout name, then "_0". Any other
      // non-null tag throws an IllegalArgumentException that names the layout and shows the tag
      // received, even a tag that is valid for some other known layout. No case falls through,
      // because each one either returns or throws.
      switch(localizedLayoutId) {
        // The layout id picks the case, not the tag. R.layout.activity_block with the tag
        // "layout/activity_main_0" reaches this case, fails the equals test and throws, even
        // though that tag is valid for LAYOUT_ACTIVITYMAIN.
        case  LAYOUT_ACTIVITYBLOCK: {
          // equals is called on the string literal. A tag that is not a String, such as an
          // Integer, therefore compares false and leads to the exception below rather than a
          // ClassCastException.
          if ("layout/activity_block_0".equals(tag)) {
            // A new binding object is built from the given component and view on every call.
            // Nothing is cached here, so two calls with the same view give two bindings.
            return new ActivityBlockBindingImpl(component, view);
          }
          // String concatenation calls toString on the tag, so the message shows whatever object
          // the view carried.
          throw new IllegalArgumentException("The tag for activity_block is invalid. Received: " + tag);
        }
        // All the remaining cases follow the same shape: one literal tag, one binding class, one
        // exception message. Adding a layout means copying this shape with a new local number.
        case  LAYOUT_ACTIVITYEVENTRESULT: {
          if ("layout/activity_event_result_0".equals(tag)) {
            return new ActivityEventResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_event_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWSVIEWPAGER: {
          if ("layout/activity_news_view_pager_0".equals(tag)) {
            return new ActivityNewsViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_news_view_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERMISSIONVIEWPAGER: {
          if ("layout/activity_permission_view_pager_0".equals(tag)) {
            return new ActivityPermissionViewPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_permission_view_pager is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPERMISSIONS: {
          if ("layout/activity_permissions_0".equals(tag)) {
            return new ActivityPermissionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_permissions is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEWNEW: {
          if ("layout/activity_web_view_new_0".equals(tag)) {
            return new ActivityWebViewNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_web_view_new is invalid. Received: " + tag);
        }
        // The tag carries the full layout name with its repeated "login". The test compares whole
        // strings, so a shorter tag such as "layout/fragment_login_0" does not match and throws.
        case  LAYOUT_FRAGMENTLOGINLOGIN: {
          if ("layout/fragment_login_login_0".equals(tag)) {
            return new FragmentLoginLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINREGISTER: {
          if ("layout/fragment_login_register_0".equals(tag)) {
            return new FragmentLoginRegisterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_register is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINREMEMBERPW: {
          if ("layout/fragment_login_remember_pw_0".equals(tag)) {
            return new FragmentLoginRememberPwBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_remember_pw is invalid. Received: " + tag);
        }
        // This tag shares a prefix with the _old variant's tag, but equals compares whole strings.
        // "layout/fragment_main_0_get_pro_old_0" never matches here; it is only accepted under
        // LAYOUT_FRAGMENTMAIN0GETPROOLD.
        case  LAYOUT_FRAGMENTMAIN0GETPRO: {
          if ("layout/fragment_main_0_get_pro_0".equals(tag)) {
            return new FragmentMain0GetProBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_0_get_pro is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN0GETPROOLD: {
          if ("layout/fragment_main_0_get_pro_old_0".equals(tag)) {
            return new FragmentMain0GetProOldBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_0_get_pro_old is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN12CREATEPROFILE: {
          if ("layout/fragment_main_1_2_create_profile_0".equals(tag)) {
            return new FragmentMain12CreateProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_1_2_create_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN13VIEWPROFILE: {
          if ("layout/fragment_main_1_3_view_profile_0".equals(tag)) {
            return new FragmentMain13ViewProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_1_3_view_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN14CONTACTLIST: {
          if ("layout/fragment_main_1_4_contact_list_0".equals(tag)) {
            return new FragmentMain14ContactListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_1_4_contact_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN15APPLIST: {
          if ("layout/fragment_main_1_5_app_list_0".equals(tag)) {
            return new FragmentMain15AppListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_1_5_app_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN21PROGRAM: {
          if ("layout/fragment_main_2_1_program_0".equals(tag)) {
            return new FragmentMain21ProgramBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_2_1_program is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN22CREATEDAILYEVENT: {
          if ("layout/fragment_main_2_2_create_daily_event_0".equals(tag)) {
            return new FragmentMain22CreateDailyEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_2_2_create_daily_event is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN23EDITDAILYEVENT: {
          if ("layout/fragment_main_2_3_edit_daily_event_0".equals(tag)) {
            return new FragmentMain23EditDailyEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_2_3_edit_daily_event is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN24CREATEPUNCTUALEVENT: {
          if ("layout/fragment_main_2_4_create_punctual_event_0".equals(tag)) {
            return new FragmentMain24CreatePunctualEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_2_4_create_punctual_event is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN25EDITPUNCTUALEVENT: {
          if ("layout/fragment_main_2_5_edit_punctual_event_0".equals(tag)) {
            return new FragmentMain25EditPunctualEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_2_5_edit_punctual_event is invalid. Received: " + tag);
        }
        // The tag spells "contactlist" as one word, unlike fragment_main_1_4_contact_list. The
        // strings must match the layout names exactly, underscores included.
        case  LAYOUT_FRAGMENTMAIN26EVENTCONTACTLIST: {
          if ("layout/fragment_main_2_6_event_contactlist_0".equals(tag)) {
            return new FragmentMain26EventContactlistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_2_6_event_contactlist is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN31PROFILE: {
          if ("layout/fragment_main_3_1_profile_0".equals(tag)) {
            return new FragmentMain31ProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_3_1_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN32FEEDBACK: {
          if ("layout/fragment_main_3_2_feedback_0".equals(tag)) {
            return new FragmentMain32FeedbackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_3_2_feedback is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN33HELP: {
          if ("layout/fragment_main_3_3_help_0".equals(tag)) {
            return new FragmentMain33HelpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_3_3_help is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN34EDITPROFILE: {
          if ("layout/fragment_main_3_4_editprofile_0".equals(tag)) {
            return new FragmentMain34EditprofileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_3_4_editprofile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN4ABOUT: {
          if ("layout/fragment_main_4_about_0".equals(tag)) {
            return new FragmentMain4AboutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_4_about is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN4BACKUPS: {
          if ("layout/fragment_main_4_backups_0".equals(tag)) {
            return new FragmentMain4BackupsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_4_backups is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN4CHANGEEMAIL: {
          if ("layout/fragment_main_4_changeemail_0".equals(tag)) {
            return new FragmentMain4ChangeemailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_4_changeemail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN4CONFIG: {
          if ("layout/fragment_main_4_config_0".equals(tag)) {
            return new FragmentMain4ConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_4_config is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN4DAILYLIMIT: {
          if ("layout/fragment_main_4_daily_limit_0".equals(tag)) {
            return new FragmentMain4DailyLimitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_4_daily_limit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN4EDITDAILYLIMIT: {
          if ("layout/fragment_main_4_edit_daily_limit_0".equals(tag)) {
            return new FragmentMain4EditDailyLimitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_4_edit_daily_limit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINSTATS: {
          if ("layout/fragment_main_stats_0".equals(tag)) {
            return new FragmentMainStatsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_stats is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINSTATSDETAIL: {
          if ("layout/fragment_main_stats_detail_0".equals(tag)) {
            return new FragmentMainStatsDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_stats_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNEWS: {
          if ("layout/fragment_news_0".equals(tag)) {
            return new FragmentNewsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_news is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERMISSION1HW: {
          if ("layout/fragment_permission_1_hw_0".equals(tag)) {
            return new FragmentPermission1HwBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_permission_1_hw is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERMISSION2PHONE: {
          if ("layout/fragment_permission_2_phone_0".equals(tag)) {
            return new FragmentPermission2PhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_permission_2_phone is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERMISSION3NOTIFICATIONS: {
          if ("layout/fragment_permission_3_notifications_0".equals(tag)) {
            return new FragmentPermission3NotificationsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_permission_3_notifications is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERMISSION4OTHERAPPS: {
          if ("layout/fragment_permission_4_other_apps_0".equals(tag)) {
            return new FragmentPermission4OtherAppsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_permission_4_other_apps is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERMISSION5BATTERY: {
          if ("layout/fragment_permission_5_battery_0".equals(tag)) {
            return new FragmentPermission5BatteryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_permission_5_battery is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROGRAM1DAILY: {
          if ("layout/fragment_program_1_daily_0".equals(tag)) {
            return new FragmentProgram1DailyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_program_1_daily is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROGRAM2PUNCTUAL: {
          if ("layout/fragment_program_2_punctual_0".equals(tag)) {
            return new FragmentProgram2PunctualBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_program_2_punctual is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPP: {
          if ("layout/item_app_0".equals(tag)) {
            return new ItemAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_app is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBACKUP: {
          if ("layout/item_backup_0".equals(tag)) {
            return new ItemBackupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_backup is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBLOCKEDACTION: {
          if ("layout/item_blockedaction_0".equals(tag)) {
            return new ItemBlockedactionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_blockedaction is invalid. Received: " + tag);
        }
        // The header layout is separate from item_blockedaction. A view from the plain item layout
        // passed with this id carries "layout/item_blockedaction_0" and therefore throws here.
        case  LAYOUT_ITEMBLOCKEDACTIONHEADER: {
          if ("layout/item_blockedaction_header_0".equals(tag)) {
            return new ItemBlockedactionHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_blockedaction_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBLOCKINGPROFILE: {
          if ("layout/item_blocking_profile_0".equals(tag)) {
            return new ItemBlockingProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_blocking_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTACT: {
          if ("layout/item_contact_0".equals(tag)) {
            return new ItemContactBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEVENT: {
          if ("layout/item_event_0".equals(tag)) {
            return new ItemEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_event is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLIMITEDAPP: {
          if ("layout/item_limited_app_0".equals(tag)) {
            return new ItemLimitedAppBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_limited_app is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLIMITEDAPPHEADER: {
          if ("layout/item_limited_app_header_0".equals(tag)) {
            return new ItemLimitedAppHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_limited_app_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPARTICIPANTEDIT: {
          if ("layout/item_participant_edit_0".equals(tag)) {
            return new ItemParticipantEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_participant_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPARTICIPANTLIST: {
          if ("layout/item_participant_list_0".equals(tag)) {
            return new ItemParticipantListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_participant_list is invalid. Received: " + tag);
        }
        // The binding class name comes from the layout name item_participant_plus_number, and it
        // is matched only by the exact tag below.
        case  LAYOUT_ITEMPARTICIPANTPLUSNUMBER: {
          if ("layout/item_participant_plus_number_0".equals(tag)) {
            return new ItemParticipantPlusNumberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_participant_plus_number is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPUNCTUALEVENTHEADER: {
          if ("layout/item_punctual_event_header_0".equals(tag)) {
            return new ItemPunctualEventHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_punctual_event_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTAT: {
          if ("layout/item_stat_0".equals(tag)) {
            return new ItemStatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_stat is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARBACK: {
          if ("layout/toolbar_back_0".equals(tag)) {
            return new ToolbarBackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_back is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARBACKNFO: {
          if ("layout/toolbar_back_nfo_0".equals(tag)) {
            return new ToolbarBackNfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_back_nfo is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARENABLE: {
          if ("layout/toolbar_enable_0".equals(tag)) {
            return new ToolbarEnableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_enable is invalid. Received: " + tag);
        }
        case  LAYOUT_TOOLBARPROGRAM: {
          if ("layout/toolbar_program_0".equals(tag)) {
            return new ToolbarProgramBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_program is invalid. Received: " + tag);
        }
        // This is the last case. Every number from 1 to 62 has a case that returns or throws, so a
        // known layout never leaves the switch normally.
        case  LAYOUT_TOOLBARTITTLE: {
          if ("layout/toolbar_tittle_0".equals(tag)) {
            return new ToolbarTittleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toolbar_tittle is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup missed. Combined with collectDependencies, a null here leaves
    // the layout to the other mapper, if the caller consults it.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return before views[0] is read; reading it would throw for an empty
    // array.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as in the single-view method. An unknown id gives 0 and goes straight to
    // the return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no case labels, so control always falls through to the final return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // No null key is ever stored, so get(null) would also miss. This check returns 0 without
    // touching the map, and so without loading InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup loads that class and runs its static block. The map
    // is therefore built on the first call with a non-null tag, and JVM class initialization makes
    // that happen once even across threads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing happens only on a hit; the null test keeps a miss from throwing
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, and that null is passed straight back to the
    // caller.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The name is fully qualified because that mapper has the same simple name as this class,
    // which rules out an import.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so that the id-to-name table is built only when convertBrIdToString
   * first runs. Layout lookups do not pay for it.
   */
  private static class InnerBrLookup {
    /**
     * The initial capacity of 192 equals the number of entries. A repeated key in the puts below
     * would replace the earlier name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(192);

    static {
      // Id 0 holds "_all", so a lookup of 0 returns a name like any other id, not null.
      sKeys.put(0, "_all");
      sKeys.put(1, "actionSummaryItem");
      sKeys.put(2, "adapterPunctual");
      sKeys.put(3, "allDaysSelected");
      sKeys.put(4, "alpha");
      sKeys.put(5, "androidVersion");
      sKeys.put(6, "appAdapter");
      sKeys.put(7, "appDTO");
      sKeys.put(8, "appHM");
      sKeys.put(9, "appUsage");
      sKeys.put(10, "appVersion");
      sKeys.put(11, "backupDto");
      sKeys.put(12, "backupHM");
      sKeys.put(13, "backupsM");
      sKeys.put(14, "backupsVM");
      sKeys.put(15, "batteryOptimization");
      sKeys.put(16, "blockM");
      sKeys.put(17, "blockProfileHM");
      sKeys.put(18, "blockScreenImage");
      sKeys.put(19, "blockVM");
      sKeys.put(20, "blockingProfile");
      sKeys.put(21, "blockingProfileName");
      sKeys.put(22, "blockingProfileSize");
      sKeys.put(23, "btnBackToOfftimeVisible");
      sKeys.put(24, "btnCreateEventDailyEnabled");
      sKeys.put(25, "btnCreateEventPunctualEnabled");
      sKeys.put(26, "btnEnabled");
      sKeys.put(27, "btnLoginEnabled");
      sKeys.put(28, "btnRegisterEnabled");
      sKeys.put(29, "btnRememberPWEnabled");
      sKeys.put(30, "buildVersion");
      sKeys.put(31, "buttonText");
      sKeys.put(32, "cHM");
      sKeys.put(33, "cameraGranted");
      sKeys.put(34, "canBlockApps");
      sKeys.put(35, "canSaveProfile");
      sKeys.put(36, "checkEnable");
      sKeys.put(37, "clickAddEvent");
      sKeys.put(38, "clickBack");
      sKeys.put(39, "clickInfo");
      sKeys.put(40, "contactHM");
      sKeys.put(41, "contactsAdapter");
      sKeys.put(42, "contactsDTO");
      sKeys.put(43, "contactsDTOPicture");
      sKeys.put(44, "contactsGranted");
      sKeys.put(45, "currentEventStat");
      sKeys.put(46, "currentProgress");
      sKeys.put(47, "currentUserPremium");
      sKeys.put(48, "dailyLimit");
      sKeys.put(49, "dailyProfile");
      sKeys.put(50, "dateEventsItem");
      sKeys.put(51, "dateLocale");
      // Ids 52 to 58 hold day1Selected to day7Selected in order, so the name for day n sits at 51
      // + n. For day 3 that is 54, "day3Selected".
      sKeys.put(52, "day1Selected");
      sKeys.put(53, "day2Selected");
      sKeys.put(54, "day3Selected");
      sKeys.put(55, "day4Selected");
      sKeys.put(56, "day5Selected");
      sKeys.put(57, "day6Selected");
      sKeys.put(58, "day7Selected");
      sKeys.put(59, "dlM");
      sKeys.put(60, "dlVM");
      sKeys.put(61, "drawOverlayGranted");
      sKeys.put(62, "durationCD");
      sKeys.put(63, "durationCP");
      sKeys.put(64, "durationString");
      sKeys.put(65, "editDisabled");
      sKeys.put(66, "editable");
      sKeys.put(67, "edlM");
      sKeys.put(68, "edlVM");
      sKeys.put(69, "email");
      sKeys.put(70, "emailRegister");
      sKeys.put(71, "emailRememberPW");
      sKeys.put(72, "enabled");
      sKeys.put(73, "erM");
      sKeys.put(74, "erVM");
      sKeys.put(75, "event");
      sKeys.put(76, "eventAdapter");
      sKeys.put(77, "eventCreationPunctual");
      sKeys.put(78, "eventDateTimeEndCP");
      sKeys.put(79, "eventDateTimeStartCP");
      sKeys.put(80, "eventEdition");
      sKeys.put(81, "eventEditionPunctual");
      sKeys.put(82, "eventHM");
      sKeys.put(83, "eventHourEndCD");
      sKeys.put(84, "eventHourStartCD");
      sKeys.put(85, "eventNameCD");
      sKeys.put(86, "eventNameCP");
      sKeys.put(87, "eventPicture");
      sKeys.put(88, "eventStat");
      sKeys.put(89, "feedback");
      sKeys.put(90, "flechaAtrasVisible");
      sKeys.put(91, "fridayStringValue");
      sKeys.put(92, "gsM");
      sKeys.put(93, "gsVM");
      sKeys.put(94, "help");
      sKeys.put(95, "increasePositionAvailable");
      sKeys.put(96, "itemText");
      sKeys.put(97, "limitedApp");
      sKeys.put(98, "loading");
      sKeys.put(99, "loadingLogin");
      sKeys.put(100, "loggedUser");
      sKeys.put(101, "loginM");
      sKeys.put(102, "loginVM");
      sKeys.put(103, "mainM");
      sKeys.put(104, "mainVM");
      sKeys.put(105, "maxProgress");
      sKeys.put(106, "menuM");
      sKeys.put(107, "mondayStringValue");
      sKeys.put(108, "newEmail");
      sKeys.put(109, "newEmailConfirmation");
      sKeys.put(110, "newsM");
      sKeys.put(111, "newsVM");
      sKeys.put(112, "notificationGranted");
      sKeys.put(113, "notificationListenerGranted");
      sKeys.put(114, "onClickLimitedApp");
      sKeys.put(115, "onClickListener");
      sKeys.put(116, "onClickSummaryItem");
      sKeys.put(117, "paginaActual");
      sKeys.put(118, "parentHM");
      sKeys.put(119, "participant");
      sKeys.put(120, "participantHM");
      sKeys.put(121, "participantPicture");
      sKeys.put(122, "password");
      sKeys.put(123, "passwordRegister");
      sKeys.put(124, "permiM");
      sKeys.put(125, "permiVM");
      sKeys.put(126, "punctualProfile");
      sKeys.put(127, "qualityTime");
      sKeys.put(128, "receiveNews");
      sKeys.put(129, "refreshingDaily");
      sKeys.put(130, "refreshingPunctual");
      sKeys.put(131, "rememberPassword");
      sKeys.put(132, "repeatEdition");
      sKeys.put(133, "saturdayStringValue");
      sKeys.put(134, "sdM");
      sKeys.put(135, "sdVM");
      sKeys.put(136, "selected");
      sKeys.put(137, "selectedBlockScreenBG");
      sKeys.put(138, "selectedBlockScreenText");
      sKeys.put(139, "selectedDNDMode");
      sKeys.put(140, "selectedDateText");
      sKeys.put(141, "selectedLongClick");
      sKeys.put(142, "selectedPosition");
      sKeys.put(143, "selectedPositionPhoneCallBlock");
      sKeys.put(144, "selectedPositionUnlockMode");
      sKeys.put(145, "showPermissionWarning");
      sKeys.put(146, "siglasUsuario");
      sKeys.put(147, "silenceCalls");
      sKeys.put(148, "silenceNotifications");
      // Ids 149 to 156 alternate Community and User names for stat1 to stat4. Stat k's Community
      // name is at 147 + 2k and its User name one higher; for k = 2 that gives 151 and 152.
      sKeys.put(149, "stat1Community");
      sKeys.put(150, "stat1User");
      sKeys.put(151, "stat2Community");
      sKeys.put(152, "stat2User");
      sKeys.put(153, "stat3Community");
      sKeys.put(154, "stat3User");
      sKeys.put(155, "stat4Community");
      sKeys.put(156, "stat4User");
      sKeys.put(157, "statHM");
      sKeys.put(158, "statM");
      sKeys.put(159, "statVM");
      // Ids 160 to 164 hold state1 to state5, so state n is at 159 + n. For example, 163 gives
      // "state4".
      sKeys.put(160, "state1");
      sKeys.put(161, "state2");
      sKeys.put(162, "state3");
      sKeys.put(163, "state4");
      sKeys.put(164, "state5");
      sKeys.put(165, "storageGranted");
      sKeys.put(166, "summaryItem");
      sKeys.put(167, "sundayStringValue");
      sKeys.put(168, "telephoneGranted");
      sKeys.put(169, "textDevice");
      sKeys.put(170, "textFecha");
      sKeys.put(171, "textPremium");
      sKeys.put(172, "textResultado");
      sKeys.put(173, "textTitulo");
      sKeys.put(174, "thursdayStringValue");
      sKeys.put(175, "tieneImagen");
      sKeys.put(176, "tittle");
      sKeys.put(177, "totalBlockEdition");
      sKeys.put(178, "totalBlockEditionPunctual");
      sKeys.put(179, "tuesdayStringValue");
      sKeys.put(180, "url");
      sKeys.put(181, "usageGranted");
      sKeys.put(182, "userName");
      sKeys.put(183, "userPicture");
      sKeys.put(184, "usernameRegister");
      sKeys.put(185, "visibilityRecycler");
      sKeys.put(186, "visibleBtnSaveAll");
      sKeys.put(187, "visibleLeft");
      sKeys.put(188, "visibleRight");
      sKeys.put(189, "wednesdayStringValue");
      sKeys.put(190, "wvM");
      // 191 is the highest id, one below the capacity of 192; convertBrIdToString(191) returns
      // "wvVM".
      sKeys.put(191, "wvVM");
    }
  }

  /**
   * Reverse of the tag tests in getDataBinder, kept in a nested class so that the map is built on
   * the first getLayoutId call with a non-null tag. It must list every tag the switch accepts, or
   * getLayoutId returns 0 for a tag that getDataBinder would bind.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the capacity of 62 up to 64 buckets and resizes past 48 entries, at its
     * default load factor of 0.75. The table therefore grows once while these 62 entries go in;
     * this changes only timing, never the results.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(62);

    static {
      // Each key is exactly the string its switch case compares with, and each value is the
      // R.layout id that INTERNAL_LAYOUT_ID_LOOKUP maps to that case's number. For example,
      // "layout/activity_block_0" gives R.layout.activity_block, then 1, then
      // ActivityBlockBindingImpl.
      sKeys.put("layout/activity_block_0", R.layout.activity_block);
      sKeys.put("layout/activity_event_result_0", R.layout.activity_event_result);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_news_view_pager_0", R.layout.activity_news_view_pager);
      sKeys.put("layout/activity_permission_view_pager_0", R.layout.activity_permission_view_pager);
      sKeys.put("layout/activity_permissions_0", R.layout.activity_permissions);
      sKeys.put("layout/activity_web_view_new_0", R.layout.activity_web_view_new);
      sKeys.put("layout/fragment_login_login_0", R.layout.fragment_login_login);
      sKeys.put("layout/fragment_login_register_0", R.layout.fragment_login_register);
      sKeys.put("layout/fragment_login_remember_pw_0", R.layout.fragment_login_remember_pw);
      sKeys.put("layout/fragment_main_0_get_pro_0", R.layout.fragment_main_0_get_pro);
      sKeys.put("layout/fragment_main_0_get_pro_old_0", R.layout.fragment_main_0_get_pro_old);
      sKeys.put("layout/fragment_main_1_2_create_profile_0", R.layout.fragment_main_1_2_create_profile);
      sKeys.put("layout/fragment_main_1_3_view_profile_0", R.layout.fragment_main_1_3_view_profile);
      sKeys.put("layout/fragment_main_1_4_contact_list_0", R.layout.fragment_main_1_4_contact_list);
      sKeys.put("layout/fragment_main_1_5_app_list_0", R.layout.fragment_main_1_5_app_list);
      sKeys.put("layout/fragment_main_2_1_program_0", R.layout.fragment_main_2_1_program);
      sKeys.put("layout/fragment_main_2_2_create_daily_event_0", R.layout.fragment_main_2_2_create_daily_event);
      sKeys.put("layout/fragment_main_2_3_edit_daily_event_0", R.layout.fragment_main_2_3_edit_daily_event);
      sKeys.put("layout/fragment_main_2_4_create_punctual_event_0", R.layout.fragment_main_2_4_create_punctual_event);
      sKeys.put("layout/fragment_main_2_5_edit_punctual_event_0", R.layout.fragment_main_2_5_edit_punctual_event);
      sKeys.put("layout/fragment_main_2_6_event_contactlist_0", R.layout.fragment_main_2_6_event_contactlist);
      sKeys.put("layout/fragment_main_3_1_profile_0", R.layout.fragment_main_3_1_profile);
      sKeys.put("layout/fragment_main_3_2_feedback_0", R.layout.fragment_main_3_2_feedback);
      sKeys.put("layout/fragment_main_3_3_help_0", R.layout.fragment_main_3_3_help);
      sKeys.put("layout/fragment_main_3_4_editprofile_0", R.layout.fragment_main_3_4_editprofile);
      sKeys.put("layout/fragment_main_4_about_0", R.layout.fragment_main_4_about);
      sKeys.put("layout/fragment_main_4_backups_0", R.layout.fragment_main_4_backups);
      sKeys.put("layout/fragment_main_4_changeemail_0", R.layout.fragment_main_4_changeemail);
      sKeys.put("layout/fragment_main_4_config_0", R.layout.fragment_main_4_config);
      sKeys.put("layout/fragment_main_4_daily_limit_0", R.layout.fragment_main_4_daily_limit);
      sKeys.put("layout/fragment_main_4_edit_daily_limit_0", R.layout.fragment_main_4_edit_daily_limit);
      sKeys.put("layout/fragment_main_stats_0", R.layout.fragment_main_stats);
      sKeys.put("layout/fragment_main_stats_detail_0", R.layout.fragment_main_stats_detail);
      sKeys.put("layout/fragment_news_0", R.layout.fragment_news);
      sKeys.put("layout/fragment_permission_1_hw_0", R.layout.fragment_permission_1_hw);
      sKeys.put("layout/fragment_permission_2_phone_0", R.layout.fragment_permission_2_phone);
      sKeys.put("layout/fragment_permission_3_notifications_0", R.layout.fragment_permission_3_notifications);
      sKeys.put("layout/fragment_permission_4_other_apps_0", R.layout.fragment_permission_4_other_apps);
      sKeys.put("layout/fragment_permission_5_battery_0", R.layout.fragment_permission_5_battery);
      sKeys.put("layout/fragment_program_1_daily_0", R.layout.fragment_program_1_daily);
      sKeys.put("layout/fragment_program_2_punctual_0", R.layout.fragment_program_2_punctual);
      sKeys.put("layout/item_app_0", R.layout.item_app);
      sKeys.put("layout/item_backup_0", R.layout.item_backup);
      sKeys.put("layout/item_blockedaction_0", R.layout.item_blockedaction);
      sKeys.put("layout/item_blockedaction_header_0", R.layout.item_blockedaction_header);
      sKeys.put("layout/item_blocking_profile_0", R.layout.item_blocking_profile);
      sKeys.put("layout/item_contact_0", R.layout.item_contact);
      sKeys.put("layout/item_event_0", R.layout.item_event);
      sKeys.put("layout/item_limited_app_0", R.layout.item_limited_app);
      sKeys.put("layout/item_limited_app_header_0", R.layout.item_limited_app_header);
      sKeys.put("layout/item_participant_edit_0", R.layout.item_participant_edit);
      sKeys.put("layout/item_participant_list_0", R.layout.item_participant_list);
      sKeys.put("layout/item_participant_plus_number_0", R.layout.item_participant_plus_number);
      sKeys.put("layout/item_punctual_event_header_0", R.layout.item_punctual_event_header);
      sKeys.put("layout/item_stat_0", R.layout.item_stat);
      sKeys.put("layout/toolbar_back_0", R.layout.toolbar_back);
      sKeys.put("layout/toolbar_back_nfo_0", R.layout.toolbar_back_nfo);
      sKeys.put("layout/toolbar_enable_0", R.layout.toolbar_enable);
      sKeys.put("layout/toolbar_program_0", R.layout.toolbar_program);
      // This is the last of 62 entries, matching the 62 local numbers. A layout present in
      // INTERNAL_LAYOUT_ID_LOOKUP but missing here would bind from its layout id yet be unknown by
      // its tag.
      sKeys.put("layout/toolbar_tittle_0", R.layout.toolbar_tittle);
    }
  }
}
