/*
 * Maps Android layout resource ids and root-view tags to the ViewDataBinding class for each of 68
 * layouts, and maps BR integer ids to property names. A layout id is first translated through
 * INTERNAL_LAYOUT_ID_LOOKUP into a dense internal number from 1 to 68. getDataBinder then checks
 * that the root view's tag names the same layout and routes by that number to one of two switch
 * methods, which construct the matching binding. getLayoutId runs the reverse step, turning a tag
 * string back into a resource id through InnerLayoutIdLookup, and convertBrIdToString reads
 * InnerBrLookup. Every table is static and filled once in a static initializer, and
 * collectDependencies adds the library's base-adapters mapper alongside this one.
 */
package com.mividor.sprayer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mividor.sprayer.databinding.ActivityJobDetailsBindingImpl;
import com.mividor.sprayer.databinding.ActivityMainBindingImpl;
import com.mividor.sprayer.databinding.DialogDeactivateAccountBindingImpl;
import com.mividor.sprayer.databinding.DialogInputRequestBindingImpl;
import com.mividor.sprayer.databinding.DialogPasswordResetSuccessfulBindingImpl;
import com.mividor.sprayer.databinding.FragmentAddCompanySprayerBindingImpl;
import com.mividor.sprayer.databinding.FragmentAddCompanyUserBindingImpl;
import com.mividor.sprayer.databinding.FragmentAddEditJobBindingImpl;
import com.mividor.sprayer.databinding.FragmentAddManagerStepTwoBindingImpl;
import com.mividor.sprayer.databinding.FragmentChangePasswordBindingImpl;
import com.mividor.sprayer.databinding.FragmentCompanyDetailsBindingImpl;
import com.mividor.sprayer.databinding.FragmentCompanySprayersListBindingImpl;
import com.mividor.sprayer.databinding.FragmentCompanyUsersBindingImpl;
import com.mividor.sprayer.databinding.FragmentDistributorDetailsBindingImpl;
import com.mividor.sprayer.databinding.FragmentDistributorsAddAppsBindingImpl;
import com.mividor.sprayer.databinding.FragmentDistributorsListBindingImpl;
import com.mividor.sprayer.databinding.FragmentEditManagerBindingImpl;
import com.mividor.sprayer.databinding.FragmentErrorCodeHistoryBindingImpl;
import com.mividor.sprayer.databinding.FragmentJobDetailBindingImpl;
import com.mividor.sprayer.databinding.FragmentJobHistoryBindingImpl;
import com.mividor.sprayer.databinding.FragmentJobsBindingImpl;
import com.mividor.sprayer.databinding.FragmentJobsListBindingImpl;
import com.mividor.sprayer.databinding.FragmentLeaveCompaniesListBindingImpl;
import com.mividor.sprayer.databinding.FragmentMainBindingImpl;
import com.mividor.sprayer.databinding.FragmentMaintenanceDetailsBindingImpl;
import com.mividor.sprayer.databinding.FragmentMaintenanceRecordDetailsBindingImpl;
import com.mividor.sprayer.databinding.FragmentMaintenanceRecordsBindingImpl;
import com.mividor.sprayer.databinding.FragmentMaintenenceBindingImpl;
import com.mividor.sprayer.databinding.FragmentMoreBindingImpl;
import com.mividor.sprayer.databinding.FragmentPrefsBindingImpl;
import com.mividor.sprayer.databinding.FragmentSetupCompanyInfoBindingImpl;
import com.mividor.sprayer.databinding.FragmentSprayerDetailsBindingImpl;
import com.mividor.sprayer.databinding.FragmentSprayerEditBindingImpl;
import com.mividor.sprayer.databinding.FragmentSprayerSettingsBindingImpl;
import com.mividor.sprayer.databinding.FragmentSprayersBindingImpl;
import com.mividor.sprayer.databinding.FragmentWebBrowserBindingImpl;
import com.mividor.sprayer.databinding.FragmentWelcomeCompanyInfoBindingImpl;
import com.mividor.sprayer.databinding.GuestUserBindingImpl;
import com.mividor.sprayer.databinding.ListItemAddCompanySprayerHeaderBindingImpl;
import com.mividor.sprayer.databinding.ListItemDistributorsAppsBindingImpl;
import com.mividor.sprayer.databinding.ListItemDistributorsBindingImpl;
import com.mividor.sprayer.databinding.ListItemDistributorsHeaderBindingImpl;
import com.mividor.sprayer.databinding.ListItemEmptyJobBindingImpl;
import com.mividor.sprayer.databinding.ListItemErrorBindingImpl;
import com.mividor.sprayer.databinding.ListItemJobBindingImpl;
import com.mividor.sprayer.databinding.ListItemJobExportBindingImpl;
import com.mividor.sprayer.databinding.ListItemJobHistoryBindingImpl;
import com.mividor.sprayer.databinding.ListItemJobSprayerDetailBindingImpl;
import com.mividor.sprayer.databinding.ListItemJobSprayerPickerItemBindingImpl;
import com.mividor.sprayer.databinding.ListItemMaintanenceErrorItemBindingImpl;
import com.mividor.sprayer.databinding.ListItemMaintanenceRecordInfoItemBindingImpl;
import com.mividor.sprayer.databinding.ListItemMaintanenceRecordUpdateFormBindingImpl;
import com.mividor.sprayer.databinding.ListItemMaintanenceRecordUpdateItemBindingImpl;
import com.mividor.sprayer.databinding.ListItemMaintanenceSprayerItemBindingImpl;
import com.mividor.sprayer.databinding.ListItemMaintenanceDueBindingImpl;
import com.mividor.sprayer.databinding.ListItemMaintenanceUpdateHeaderBindingImpl;
import com.mividor.sprayer.databinding.ListItemManagerBindingImpl;
import com.mividor.sprayer.databinding.ListItemNearbyHeaderBindingImpl;
import com.mividor.sprayer.databinding.ListItemNearbySprayerBindingImpl;
import com.mividor.sprayer.databinding.ListItemRecentHeaderBindingImpl;
import com.mividor.sprayer.databinding.ListItemRecentSprayerBindingImpl;
import com.mividor.sprayer.databinding.ListItemSelectCompanySprayerBindingImpl;
import com.mividor.sprayer.databinding.ListItemSelectJobBindingImpl;
import com.mividor.sprayer.databinding.ListItemSelectJobHeaderBindingImpl;
import com.mividor.sprayer.databinding.ListItemSelectJobSprayerSaveBindingImpl;
import com.mividor.sprayer.databinding.ListItemSelectJobUnassignedBindingImpl;
import com.mividor.sprayer.databinding.ListItemSelectSprayerJobBindingImpl;
import com.mividor.sprayer.databinding.ListItemSprayersScanningBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the library's DataBinderMapper and answers four kinds of lookup for this module: view to
 * binding, tag to layout id, BR id to name, and the list of further mappers. It has no instance
 * fields, and every table is static, so all instances share the same data and behave the same way.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers form a dense range that starts at 1, with one number per layout. The value 0
   * is left unused because SparseIntArray.get returns 0 for a key it does not hold, so a result of
   * 0 means the resource id is not one of these layouts. Each value must be unique and must appear
   * in three places that agree: the lookup table below, a case in the dispatch method that (value
   * - 1) / 50 selects, and the tag string that case compares.
   */
  private static final int LAYOUT_ACTIVITYJOBDETAILS = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  /**
   * Dialog layouts take 3 to 5. Like every constant here, the number is only a private key inside
   * this class, and no method ever returns it to a caller.
   */
  private static final int LAYOUT_DIALOGDEACTIVATEACCOUNT = 3;

  private static final int LAYOUT_DIALOGINPUTREQUEST = 4;

  private static final int LAYOUT_DIALOGPASSWORDRESETSUCCESSFUL = 5;

  /**
   * Fragment layouts take 6 to 37. The code depends only on each number being unique and positive,
   * not on the name order. A new layout can therefore take the next free number, 69, without
   * renumbering the rest, as long as its case goes into the dispatch method that the split in
   * getDataBinder picks.
   */
  private static final int LAYOUT_FRAGMENTADDCOMPANYSPRAYER = 6;

  private static final int LAYOUT_FRAGMENTADDCOMPANYUSER = 7;

  private static final int LAYOUT_FRAGMENTADDEDITJOB = 8;

  private static final int LAYOUT_FRAGMENTADDMANAGERSTEPTWO = 9;

  private static final int LAYOUT_FRAGMENTCHANGEPASSWORD = 10;

  private static final int LAYOUT_FRAGMENTCOMPANYDETAILS = 11;

  private static final int LAYOUT_FRAGMENTCOMPANYSPRAYERSLIST = 12;

  private static final int LAYOUT_FRAGMENTCOMPANYUSERS = 13;

  private static final int LAYOUT_FRAGMENTDISTRIBUTORDETAILS = 14;

  private static final int LAYOUT_FRAGMENTDISTRIBUTORSADDAPPS = 15;

  private static final int LAYOUT_FRAGMENTDISTRIBUTORSLIST = 16;

  private static final int LAYOUT_FRAGMENTEDITMANAGER = 17;

  private static final int LAYOUT_FRAGMENTERRORCODEHISTORY = 18;

  /**
   * fragment_job_detail (19) and activity_job_details (1) are separate resources, each with its
   * own number, tag string and binding class. The near-identical names share no entry.
   */
  private static final int LAYOUT_FRAGMENTJOBDETAIL = 19;

  private static final int LAYOUT_FRAGMENTJOBHISTORY = 20;

  /**
   * fragment_jobs (21) and fragment_jobs_list (22) are two distinct layouts. Their tag strings
   * differ only by the "_list" part, and equals needs an exact match, so one is never accepted for
   * the other.
   */
  private static final int LAYOUT_FRAGMENTJOBS = 21;

  private static final int LAYOUT_FRAGMENTJOBSLIST = 22;

  private static final int LAYOUT_FRAGMENTLEAVECOMPANIESLIST = 23;

  private static final int LAYOUT_FRAGMENTMAIN = 24;

  private static final int LAYOUT_FRAGMENTMAINTENANCEDETAILS = 25;

  private static final int LAYOUT_FRAGMENTMAINTENANCERECORDDETAILS = 26;

  private static final int LAYOUT_FRAGMENTMAINTENANCERECORDS = 27;

  /**
   * This layout's constant, tag and resource are all spelled fragment_maintenence, and it is a
   * different layout from fragment_maintenance_details (25) and fragment_maintenance_records (27).
   * Renaming it means editing the constant, the put, the tag comparison and the
   * InnerLayoutIdLookup key together.
   */
  private static final int LAYOUT_FRAGMENTMAINTENENCE = 28;

  private static final int LAYOUT_FRAGMENTMORE = 29;

  private static final int LAYOUT_FRAGMENTPREFS = 30;

  private static final int LAYOUT_FRAGMENTSETUPCOMPANYINFO = 31;

  private static final int LAYOUT_FRAGMENTSPRAYERDETAILS = 32;

  private static final int LAYOUT_FRAGMENTSPRAYEREDIT = 33;

  private static final int LAYOUT_FRAGMENTSPRAYERSETTINGS = 34;

  private static final int LAYOUT_FRAGMENTSPRAYERS = 35;

  private static final int LAYOUT_FRAGMENTWEBBROWSER = 36;

  private static final int LAYOUT_FRAGMENTWELCOMECOMPANYINFO = 37;

  /**
   * guest_user is the one layout whose name has no activity, dialog, fragment or list-item prefix.
   * It still follows the same tag pattern, "layout/guest_user_0".
   */
  private static final int LAYOUT_GUESTUSER = 38;

  /**
   * List-item layouts take 39 to 68, so they are split across both dispatch methods: 39 to 50 are
   * handled in the first and 51 to 68 in the second.
   */
  private static final int LAYOUT_LISTITEMADDCOMPANYSPRAYERHEADER = 39;

  /**
   * list_item_distributors (40), list_item_distributors_apps (41) and
   * list_item_distributors_header (42) are three separate layouts. Each needs its own exact tag
   * string.
   */
  private static final int LAYOUT_LISTITEMDISTRIBUTORS = 40;

  private static final int LAYOUT_LISTITEMDISTRIBUTORSAPPS = 41;

  private static final int LAYOUT_LISTITEMDISTRIBUTORSHEADER = 42;

  private static final int LAYOUT_LISTITEMEMPTYJOB = 43;

  private static final int LAYOUT_LISTITEMERROR = 44;

  private static final int LAYOUT_LISTITEMJOB = 45;

  private static final int LAYOUT_LISTITEMJOBEXPORT = 46;

  private static final int LAYOUT_LISTITEMJOBHISTORY = 47;

  private static final int LAYOUT_LISTITEMJOBSPRAYERDETAIL = 48;

  private static final int LAYOUT_LISTITEMJOBSPRAYERPICKERITEM = 49;

  /**
   * 50 is the last number that internalGetViewDataBinding0 handles, because getDataBinder computes
   * (50 - 1) / 50 = 0 for it.
   */
  private static final int LAYOUT_LISTITEMMAINTANENCEERRORITEM = 50;

  /**
   * 51 is the first number sent to internalGetViewDataBinding1, because (51 - 1) / 50 = 1.
   */
  private static final int LAYOUT_LISTITEMMAINTANENCERECORDINFOITEM = 51;

  private static final int LAYOUT_LISTITEMMAINTANENCERECORDUPDATEFORM = 52;

  private static final int LAYOUT_LISTITEMMAINTANENCERECORDUPDATEITEM = 53;

  private static final int LAYOUT_LISTITEMMAINTANENCESPRAYERITEM = 54;

  /**
   * These names are spelled "maintenance", while the 50 to 54 group above is spelled
   * "maintanence". Each tag string follows its own resource name exactly.
   */
  private static final int LAYOUT_LISTITEMMAINTENANCEDUE = 55;

  private static final int LAYOUT_LISTITEMMAINTENANCEUPDATEHEADER = 56;

  private static final int LAYOUT_LISTITEMMANAGER = 57;

  private static final int LAYOUT_LISTITEMNEARBYHEADER = 58;

  private static final int LAYOUT_LISTITEMNEARBYSPRAYER = 59;

  private static final int LAYOUT_LISTITEMRECENTHEADER = 60;

  private static final int LAYOUT_LISTITEMRECENTSPRAYER = 61;

  private static final int LAYOUT_LISTITEMSELECTCOMPANYSPRAYER = 62;

  private static final int LAYOUT_LISTITEMSELECTJOB = 63;

  private static final int LAYOUT_LISTITEMSELECTJOBHEADER = 64;

  private static final int LAYOUT_LISTITEMSELECTJOBSPRAYERSAVE = 65;

  private static final int LAYOUT_LISTITEMSELECTJOBUNASSIGNED = 66;

  private static final int LAYOUT_LISTITEMSELECTSPRAYERJOB = 67;

  /**
   * 68 is the highest number in use and equals the initial capacity given to both lookup tables.
   * Since (68 - 1) / 50 = 1, it falls in the second dispatch method, and any number up to 100
   * would too.
   */
  private static final int LAYOUT_LISTITEMSPRAYERSSCANNING = 68;

  /**
   * Keys are R.layout resource ids and values are the internal numbers above. The capacity of 68
   * only presizes the storage, and the array grows if more entries are added. SparseIntArray finds
   * keys by binary search over its sorted keys, so the resource ids need not be contiguous or in
   * any order.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(68);

  static {
    // Runs once, when the class is initialised, so the table is full before any getDataBinder call
    // can read it. A resource id left out of this block makes getDataBinder return null for that
    // layout instead of building a binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_job_details, LAYOUT_ACTIVITYJOBDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_deactivate_account, LAYOUT_DIALOGDEACTIVATEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_input_request, LAYOUT_DIALOGINPUTREQUEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_password_reset_successful, LAYOUT_DIALOGPASSWORDRESETSUCCESSFUL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_company_sprayer, LAYOUT_FRAGMENTADDCOMPANYSPRAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_company_user, LAYOUT_FRAGMENTADDCOMPANYUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_edit_job, LAYOUT_FRAGMENTADDEDITJOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_manager_step_two, LAYOUT_FRAGMENTADDMANAGERSTEPTWO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_change_password, LAYOUT_FRAGMENTCHANGEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_company_details, LAYOUT_FRAGMENTCOMPANYDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_company_sprayers_list, LAYOUT_FRAGMENTCOMPANYSPRAYERSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_company_users, LAYOUT_FRAGMENTCOMPANYUSERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_distributor_details, LAYOUT_FRAGMENTDISTRIBUTORDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_distributors_add_apps, LAYOUT_FRAGMENTDISTRIBUTORSADDAPPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_distributors_list, LAYOUT_FRAGMENTDISTRIBUTORSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_manager, LAYOUT_FRAGMENTEDITMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_error_code_history, LAYOUT_FRAGMENTERRORCODEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_job_detail, LAYOUT_FRAGMENTJOBDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_job_history, LAYOUT_FRAGMENTJOBHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_jobs, LAYOUT_FRAGMENTJOBS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_jobs_list, LAYOUT_FRAGMENTJOBSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_leave_companies_list, LAYOUT_FRAGMENTLEAVECOMPANIESLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_maintenance_details, LAYOUT_FRAGMENTMAINTENANCEDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_maintenance_record_details, LAYOUT_FRAGMENTMAINTENANCERECORDDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_maintenance_records, LAYOUT_FRAGMENTMAINTENANCERECORDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_maintenence, LAYOUT_FRAGMENTMAINTENENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_more, LAYOUT_FRAGMENTMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_prefs, LAYOUT_FRAGMENTPREFS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setup_company_info, LAYOUT_FRAGMENTSETUPCOMPANYINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sprayer_details, LAYOUT_FRAGMENTSPRAYERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sprayer_edit, LAYOUT_FRAGMENTSPRAYEREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sprayer_settings, LAYOUT_FRAGMENTSPRAYERSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sprayers, LAYOUT_FRAGMENTSPRAYERS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_browser, LAYOUT_FRAGMENTWEBBROWSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_welcome_company_info, LAYOUT_FRAGMENTWELCOMECOMPANYINFO);
    // Pairs guest_user with 38. That value falls in the first dispatch method, since (38 - 1) / 50
    // = 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guest_user, LAYOUT_GUESTUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_add_company_sprayer_header, LAYOUT_LISTITEMADDCOMPANYSPRAYERHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_distributors, LAYOUT_LISTITEMDISTRIBUTORS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_distributors_apps, LAYOUT_LISTITEMDISTRIBUTORSAPPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_distributors_header, LAYOUT_LISTITEMDISTRIBUTORSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_empty_job, LAYOUT_LISTITEMEMPTYJOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_error, LAYOUT_LISTITEMERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_job, LAYOUT_LISTITEMJOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_job_export, LAYOUT_LISTITEMJOBEXPORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_job_history, LAYOUT_LISTITEMJOBHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_job_sprayer_detail, LAYOUT_LISTITEMJOBSPRAYERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_job_sprayer_picker_item, LAYOUT_LISTITEMJOBSPRAYERPICKERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_maintanence_error_item, LAYOUT_LISTITEMMAINTANENCEERRORITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_maintanence_record_info_item, LAYOUT_LISTITEMMAINTANENCERECORDINFOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_maintanence_record_update_form, LAYOUT_LISTITEMMAINTANENCERECORDUPDATEFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_maintanence_record_update_item, LAYOUT_LISTITEMMAINTANENCERECORDUPDATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_maintanence_sprayer_item, LAYOUT_LISTITEMMAINTANENCESPRAYERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_maintenance_due, LAYOUT_LISTITEMMAINTENANCEDUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_maintenance_update_header, LAYOUT_LISTITEMMAINTENANCEUPDATEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_manager, LAYOUT_LISTITEMMANAGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_nearby_header, LAYOUT_LISTITEMNEARBYHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_nearby_sprayer, LAYOUT_LISTITEMNEARBYSPRAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_recent_header, LAYOUT_LISTITEMRECENTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_recent_sprayer, LAYOUT_LISTITEMRECENTSPRAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_select_company_sprayer, LAYOUT_LISTITEMSELECTCOMPANYSPRAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_select_job, LAYOUT_LISTITEMSELECTJOB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_select_job_header, LAYOUT_LISTITEMSELECTJOBHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_select_job_sprayer_save, LAYOUT_LISTITEMSELECTJOBSPRAYERSAVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_select_job_unassigned, LAYOUT_LISTITEMSELECTJOBUNASSIGNED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_select_sprayer_job, LAYOUT_LISTITEMSELECTSPRAYERJOB);
    // The last entry. The table now holds 68 keys, one for each constant, and no later code adds
    // or removes any.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_sprayers_scanning, LAYOUT_LISTITEMSPRAYERSSCANNING);
  }

  /**
   * Handles internal numbers 1 to 50. Each case checks that the view's tag is exactly the string
   * for its layout and, if so, constructs the matching binding around the given component and
   * view. If the tag is a different string, or not a String at all, the case throws
   * IllegalArgumentException with a message naming the layout and showing the tag's text. A number
   * outside 1 to 50 matches no case and gives null.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Worked path: inflating activity_job_details gives localizedLayoutId 1, (1 - 1) / 50 = 0
      // selects this method, and a root tagged "layout/activity_job_details_0" yields an
      // ActivityJobDetailsBindingImpl.
      case  LAYOUT_ACTIVITYJOBDETAILS: {
        // equals is called on the literal, so the check itself cannot throw on a null tag;
        // getDataBinder has already rejected null before this point. String.equals returns false
        // for an argument of any other type, so a non-String tag goes to the throw below.
        if ("layout/activity_job_details_0".equals(tag)) {
          return new ActivityJobDetailsBindingImpl(component, view);
        }
        // Reaching this line means the resource id matched but the view's tag names a different
        // layout. The call therefore fails here instead of constructing this binding over that
        // view. The tag is joined into the message through string concatenation, so its toString
        // text is what appears.
        throw new IllegalArgumentException("The tag for activity_job_details is invalid. Received: " + tag);
      }
      // activity_main (2) and fragment_main (24) are separate layouts. Each accepts only its own
      // tag.
      case  LAYOUT_ACTIVITYMAIN: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGDEACTIVATEACCOUNT: {
        if ("layout/dialog_deactivate_account_0".equals(tag)) {
          return new DialogDeactivateAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_deactivate_account is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGINPUTREQUEST: {
        if ("layout/dialog_input_request_0".equals(tag)) {
          return new DialogInputRequestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_input_request is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGPASSWORDRESETSUCCESSFUL: {
        if ("layout/dialog_password_reset_successful_0".equals(tag)) {
          return new DialogPasswordResetSuccessfulBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dialog_password_reset_successful is invalid. Received: " + tag);
      }
      // Example: R.layout.fragment_add_company_sprayer maps to 6, (6 - 1) / 50 = 0 lands here, and
      // only the tag "layout/fragment_add_company_sprayer_0" produces a
      // FragmentAddCompanySprayerBindingImpl.
      case  LAYOUT_FRAGMENTADDCOMPANYSPRAYER: {
        if ("layout/fragment_add_company_sprayer_0".equals(tag)) {
          return new FragmentAddCompanySprayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_company_sprayer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDCOMPANYUSER: {
        if ("layout/fragment_add_company_user_0".equals(tag)) {
          return new FragmentAddCompanyUserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_company_user is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDEDITJOB: {
        if ("layout/fragment_add_edit_job_0".equals(tag)) {
          return new FragmentAddEditJobBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_edit_job is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTADDMANAGERSTEPTWO: {
        if ("layout/fragment_add_manager_step_two_0".equals(tag)) {
          return new FragmentAddManagerStepTwoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_manager_step_two is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHANGEPASSWORD: {
        if ("layout/fragment_change_password_0".equals(tag)) {
          return new FragmentChangePasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMPANYDETAILS: {
        if ("layout/fragment_company_details_0".equals(tag)) {
          return new FragmentCompanyDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_company_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMPANYSPRAYERSLIST: {
        if ("layout/fragment_company_sprayers_list_0".equals(tag)) {
          return new FragmentCompanySprayersListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_company_sprayers_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMPANYUSERS: {
        if ("layout/fragment_company_users_0".equals(tag)) {
          return new FragmentCompanyUsersBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_company_users is invalid. Received: " + tag);
      }
      // fragment_distributor_details (14) and fragment_distributors_list (16) differ in singular
      // and plural as well as suffix. The tag comparison needs the exact spelling of each.
      case  LAYOUT_FRAGMENTDISTRIBUTORDETAILS: {
        if ("layout/fragment_distributor_details_0".equals(tag)) {
          return new FragmentDistributorDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_distributor_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDISTRIBUTORSADDAPPS: {
        if ("layout/fragment_distributors_add_apps_0".equals(tag)) {
          return new FragmentDistributorsAddAppsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_distributors_add_apps is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDISTRIBUTORSLIST: {
        if ("layout/fragment_distributors_list_0".equals(tag)) {
          return new FragmentDistributorsListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_distributors_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEDITMANAGER: {
        if ("layout/fragment_edit_manager_0".equals(tag)) {
          return new FragmentEditManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTERRORCODEHISTORY: {
        if ("layout/fragment_error_code_history_0".equals(tag)) {
          return new FragmentErrorCodeHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_error_code_history is invalid. Received: " + tag);
      }
      // Constructs the fragment-level job detail binding. A root tagged as activity_job_details
      // would fail here with IllegalArgumentException, because the two strings differ.
      case  LAYOUT_FRAGMENTJOBDETAIL: {
        if ("layout/fragment_job_detail_0".equals(tag)) {
          return new FragmentJobDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_job_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTJOBHISTORY: {
        if ("layout/fragment_job_history_0".equals(tag)) {
          return new FragmentJobHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_job_history is invalid. Received: " + tag);
      }
      // Accepts only "layout/fragment_jobs_0". A view tagged "layout/fragment_jobs_list_0" passed
      // with this layout id throws instead of matching, because the comparison is exact equality
      // and not a prefix test.
      case  LAYOUT_FRAGMENTJOBS: {
        if ("layout/fragment_jobs_0".equals(tag)) {
          return new FragmentJobsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_jobs is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTJOBSLIST: {
        if ("layout/fragment_jobs_list_0".equals(tag)) {
          return new FragmentJobsListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_jobs_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLEAVECOMPANIESLIST: {
        if ("layout/fragment_leave_companies_list_0".equals(tag)) {
          return new FragmentLeaveCompaniesListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_leave_companies_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAIN: {
        if ("layout/fragment_main_0".equals(tag)) {
          return new FragmentMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINTENANCEDETAILS: {
        if ("layout/fragment_maintenance_details_0".equals(tag)) {
          return new FragmentMaintenanceDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_maintenance_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINTENANCERECORDDETAILS: {
        if ("layout/fragment_maintenance_record_details_0".equals(tag)) {
          return new FragmentMaintenanceRecordDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_maintenance_record_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINTENANCERECORDS: {
        if ("layout/fragment_maintenance_records_0".equals(tag)) {
          return new FragmentMaintenanceRecordsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_maintenance_records is invalid. Received: " + tag);
      }
      // The comparison string keeps the resource's spelling fragment_maintenence. A tag spelled
      // any other way throws here, and getLayoutId returns 0 for it.
      case  LAYOUT_FRAGMENTMAINTENENCE: {
        if ("layout/fragment_maintenence_0".equals(tag)) {
          return new FragmentMaintenenceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_maintenence is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMORE: {
        if ("layout/fragment_more_0".equals(tag)) {
          return new FragmentMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_more is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPREFS: {
        if ("layout/fragment_prefs_0".equals(tag)) {
          return new FragmentPrefsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_prefs is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSETUPCOMPANYINFO: {
        if ("layout/fragment_setup_company_info_0".equals(tag)) {
          return new FragmentSetupCompanyInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_setup_company_info is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSPRAYERDETAILS: {
        if ("layout/fragment_sprayer_details_0".equals(tag)) {
          return new FragmentSprayerDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sprayer_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSPRAYEREDIT: {
        if ("layout/fragment_sprayer_edit_0".equals(tag)) {
          return new FragmentSprayerEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sprayer_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSPRAYERSETTINGS: {
        if ("layout/fragment_sprayer_settings_0".equals(tag)) {
          return new FragmentSprayerSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sprayer_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSPRAYERS: {
        if ("layout/fragment_sprayers_0".equals(tag)) {
          return new FragmentSprayersBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sprayers is invalid. Received: " + tag);
      }
      // Same pattern for fragment_web_browser, internal number 36.
      case  LAYOUT_FRAGMENTWEBBROWSER: {
        if ("layout/fragment_web_browser_0".equals(tag)) {
          return new FragmentWebBrowserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_web_browser is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTWELCOMECOMPANYINFO: {
        if ("layout/fragment_welcome_company_info_0".equals(tag)) {
          return new FragmentWelcomeCompanyInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_welcome_company_info is invalid. Received: " + tag);
      }
      // guest_user, number 38, builds GuestUserBindingImpl from the same component and view as
      // every other case.
      case  LAYOUT_GUESTUSER: {
        if ("layout/guest_user_0".equals(tag)) {
          return new GuestUserBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for guest_user is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMADDCOMPANYSPRAYERHEADER: {
        if ("layout/list_item_add_company_sprayer_header_0".equals(tag)) {
          return new ListItemAddCompanySprayerHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_add_company_sprayer_header is invalid. Received: " + tag);
      }
      // List-item layouts from 39 to 50 are still handled in this first method, because (39 - 1) /
      // 50 through (50 - 1) / 50 all equal 0.
      case  LAYOUT_LISTITEMDISTRIBUTORS: {
        if ("layout/list_item_distributors_0".equals(tag)) {
          return new ListItemDistributorsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_distributors is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMDISTRIBUTORSAPPS: {
        if ("layout/list_item_distributors_apps_0".equals(tag)) {
          return new ListItemDistributorsAppsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_distributors_apps is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMDISTRIBUTORSHEADER: {
        if ("layout/list_item_distributors_header_0".equals(tag)) {
          return new ListItemDistributorsHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_distributors_header is invalid. Received: " + tag);
      }
      // list_item_empty_job, number 43, follows the same tag check as the other list items.
      case  LAYOUT_LISTITEMEMPTYJOB: {
        if ("layout/list_item_empty_job_0".equals(tag)) {
          return new ListItemEmptyJobBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_empty_job is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMERROR: {
        if ("layout/list_item_error_0".equals(tag)) {
          return new ListItemErrorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_error is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMJOB: {
        if ("layout/list_item_job_0".equals(tag)) {
          return new ListItemJobBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_job is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMJOBEXPORT: {
        if ("layout/list_item_job_export_0".equals(tag)) {
          return new ListItemJobExportBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_job_export is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMJOBHISTORY: {
        if ("layout/list_item_job_history_0".equals(tag)) {
          return new ListItemJobHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_job_history is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMJOBSPRAYERDETAIL: {
        if ("layout/list_item_job_sprayer_detail_0".equals(tag)) {
          return new ListItemJobSprayerDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_job_sprayer_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMJOBSPRAYERPICKERITEM: {
        if ("layout/list_item_job_sprayer_picker_item_0".equals(tag)) {
          return new ListItemJobSprayerPickerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_job_sprayer_picker_item is invalid. Received: " + tag);
      }
      // The last case of this method, number 50. The next number, 51, would give (51 - 1) / 50 = 1
      // and goes to the second method instead.
      case  LAYOUT_LISTITEMMAINTANENCEERRORITEM: {
        if ("layout/list_item_maintanence_error_item_0".equals(tag)) {
          return new ListItemMaintanenceErrorItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_maintanence_error_item is invalid. Received: " + tag);
      }
    }
    // Reached only for a number with no case in this method. getDataBinder never sends such a
    // number here, since it routes only 1 to 50 to this method.
    return null;
  }

  /**
   * Handles internal numbers 51 to 68 with the same tag check and exception. A case must sit in
   * the method that getDataBinder's (n - 1) / 50 split selects. For example, a case for 55 placed
   * in internalGetViewDataBinding0 would never run, because 55 is always sent here.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Number 51, the first in this method, since (51 - 1) / 50 = 1.
      case  LAYOUT_LISTITEMMAINTANENCERECORDINFOITEM: {
        if ("layout/list_item_maintanence_record_info_item_0".equals(tag)) {
          return new ListItemMaintanenceRecordInfoItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_maintanence_record_info_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMAINTANENCERECORDUPDATEFORM: {
        if ("layout/list_item_maintanence_record_update_form_0".equals(tag)) {
          return new ListItemMaintanenceRecordUpdateFormBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_maintanence_record_update_form is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMAINTANENCERECORDUPDATEITEM: {
        if ("layout/list_item_maintanence_record_update_item_0".equals(tag)) {
          return new ListItemMaintanenceRecordUpdateItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_maintanence_record_update_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMAINTANENCESPRAYERITEM: {
        if ("layout/list_item_maintanence_sprayer_item_0".equals(tag)) {
          return new ListItemMaintanenceSprayerItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_maintanence_sprayer_item is invalid. Received: " + tag);
      }
      // Number 55, (55 - 1) / 50 = 1. The tag uses the "maintenance" spelling of its own resource
      // name.
      case  LAYOUT_LISTITEMMAINTENANCEDUE: {
        if ("layout/list_item_maintenance_due_0".equals(tag)) {
          return new ListItemMaintenanceDueBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_maintenance_due is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMMAINTENANCEUPDATEHEADER: {
        if ("layout/list_item_maintenance_update_header_0".equals(tag)) {
          return new ListItemMaintenanceUpdateHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_maintenance_update_header is invalid. Received: " + tag);
      }
      // Number 57, list_item_manager. Its tag must equal "layout/list_item_manager_0" exactly.
      case  LAYOUT_LISTITEMMANAGER: {
        if ("layout/list_item_manager_0".equals(tag)) {
          return new ListItemManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_manager is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMNEARBYHEADER: {
        if ("layout/list_item_nearby_header_0".equals(tag)) {
          return new ListItemNearbyHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_nearby_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMNEARBYSPRAYER: {
        if ("layout/list_item_nearby_sprayer_0".equals(tag)) {
          return new ListItemNearbySprayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_nearby_sprayer is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMRECENTHEADER: {
        if ("layout/list_item_recent_header_0".equals(tag)) {
          return new ListItemRecentHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_recent_header is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMRECENTSPRAYER: {
        if ("layout/list_item_recent_sprayer_0".equals(tag)) {
          return new ListItemRecentSprayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_recent_sprayer is invalid. Received: " + tag);
      }
      // Number 62. Any tag other than the exact string throws, including a null that reaches this
      // method by a path other than getDataBinder.
      case  LAYOUT_LISTITEMSELECTCOMPANYSPRAYER: {
        if ("layout/list_item_select_company_sprayer_0".equals(tag)) {
          return new ListItemSelectCompanySprayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_select_company_sprayer is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSELECTJOB: {
        if ("layout/list_item_select_job_0".equals(tag)) {
          return new ListItemSelectJobBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_select_job is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSELECTJOBHEADER: {
        if ("layout/list_item_select_job_header_0".equals(tag)) {
          return new ListItemSelectJobHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_select_job_header is invalid. Received: " + tag);
      }
      // Number 65, list_item_select_job_sprayer_save. It is a separate layout from
      // list_item_select_job (63) and list_item_select_job_header (64).
      case  LAYOUT_LISTITEMSELECTJOBSPRAYERSAVE: {
        if ("layout/list_item_select_job_sprayer_save_0".equals(tag)) {
          return new ListItemSelectJobSprayerSaveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_select_job_sprayer_save is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSELECTJOBUNASSIGNED: {
        if ("layout/list_item_select_job_unassigned_0".equals(tag)) {
          return new ListItemSelectJobUnassignedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_select_job_unassigned is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMSELECTSPRAYERJOB: {
        if ("layout/list_item_select_sprayer_job_0".equals(tag)) {
          return new ListItemSelectSprayerJobBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_select_sprayer_job is invalid. Received: " + tag);
      }
      // Number 68, the last layout. (68 - 1) / 50 = 1 routes it here.
      case  LAYOUT_LISTITEMSPRAYERSSCANNING: {
        if ("layout/list_item_sprayers_scanning_0".equals(tag)) {
          return new ListItemSprayersScanningBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_sprayers_scanning is invalid. Received: " + tag);
      }
    }
    // Gives null for a number with no case in this method. Through getDataBinder this happens only
    // for numbers 69 to 100, which have no constant.
    return null;
  }

  /**
   * Builds the binding for one inflated root view. The resource id becomes an internal number
   * first. An id not in INTERNAL_LAYOUT_ID_LOOKUP gives 0, and the method returns null, so an
   * unknown layout is reported by null rather than by an exception. A known layout with an
   * untagged root throws. A known layout with a tagged root goes to the dispatch method chosen by
   * the split below, and a mismatched tag throws IllegalArgumentException there.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Internal numbers start at 1, so "> 0" separates known layouts from the 0 that
    // SparseIntArray.get returns for a missing key.
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so roots of layouts outside this table do not need
      // one. A null view here would fail with NullPointerException, because getTag is called on it
      // directly.
      final Object tag = view.getTag();
      // A known layout whose root has no tag is treated as an error, not as a miss: the call
      // throws RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Integer division groups the numbers in blocks of 50, so 1 to 50 give 0 and 51 to 100 give
      // 1. For example, 57 gives (57 - 1) / 50 = 1. With 68 layouts only cases 0 and 1 exist, and
      // a number of 101 or more would give 2, match no case and fall through to return null.
      switch((localizedLayoutId-1)/50) {
        case 0: {
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        }
        case 1: {
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for an unknown layout id, or when the split above matches no case.
    return null;
  }

  /**
   * Takes several root views for one layout and checks only the tag of the first. A null or empty
   * array returns null before the table is consulted, so the lookup and tag read happen only when
   * at least one view exists.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view overload, with 0 again meaning the layout is not in this
    // table.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is examined; views at later positions are not read by this method.
      final Object tag = views[0].getTag();
      // For a known layout, an untagged first view throws RuntimeException, as in the single-view
      // overload. When a tag is present, execution continues to the final return null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Does the reverse of the tag check: it turns a root view's tag string into the R.layout id. A
   * null tag and a tag not in InnerLayoutIdLookup both give 0, which Android never assigns as a
   * resource id, so callers can treat 0 as not found. Example: "layout/fragment_more_0" returns
   * R.layout.fragment_more, the same id that INTERNAL_LAYOUT_ID_LOOKUP maps to 29.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early for null means the HashMap is never asked for a null key; the map would
    // accept one, but it holds none.
    if (tag == null) {
      return 0;
    }
    // The first read of InnerLayoutIdLookup.sKeys initialises that nested class and fills its map.
    // The 68 string keys are therefore built only when a tag lookup is first needed, not when
    // DataBinderMapperImpl loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key gives a null Integer, and that null becomes 0 here instead of being unboxed,
    // which would throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the property name for a BR id: for example, 2 gives "item" and 0 gives "_all".
   * SparseArray.get returns null for an id not in InnerBrLookup, so any id other than 0 to 4
   * yields null and callers must handle a null name.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // As with getLayoutId, this first access initialises InnerBrLookup and fills its five entries.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new list on each call, holding a fresh instance of the library's base-adapters
   * mapper. A caller that combines mappers can then also cover the layouts and BR ids that mapper
   * knows. The capacity of 1 matches the single entry added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new ArrayList is created on every call, so a caller that changes the returned list does
    // not affect later calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the five BR ids that this module's bindings use, keyed 0 to 4 with no gaps. As a
   * separate nested class, it is initialised on its first use by convertBrIdToString, not when the
   * outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * A capacity of 5 matches the five puts below. The SparseArray would grow if more names were
     * added.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      // Id 0 is the data binding library's _all entry, which stands for every property at once
      // rather than one named variable.
      sKeys.put(0, "_all");
      // Ids 1 to 4 are the named variables, stored in alphabetical order of their names.
      // convertBrIdToString returns the strings exactly as written here.
      sKeys.put(1, "isGuest");
      sKeys.put(2, "item");
      sKeys.put(3, "job");
      sKeys.put(4, "titleMessage");
    }
  }

  /**
   * Maps each tag string to its R.layout id, the inverse of the equals checks in the two dispatch
   * methods. The key set must match those strings exactly. A tag missing here makes getLayoutId
   * return 0 even though getDataBinder would accept the same tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the initial capacity of 68 up to 128. At the default load factor of 0.75, its
     * resize threshold is 96, which stays above the 68 entries, so filling the map causes no
     * resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(68);

    static {
      // Every key follows the pattern "layout/<resource name>_0". Each key must match, character
      // for character, the literal that the corresponding dispatch case compares against.
      sKeys.put("layout/activity_job_details_0", R.layout.activity_job_details);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/dialog_deactivate_account_0", R.layout.dialog_deactivate_account);
      sKeys.put("layout/dialog_input_request_0", R.layout.dialog_input_request);
      sKeys.put("layout/dialog_password_reset_successful_0", R.layout.dialog_password_reset_successful);
      sKeys.put("layout/fragment_add_company_sprayer_0", R.layout.fragment_add_company_sprayer);
      sKeys.put("layout/fragment_add_company_user_0", R.layout.fragment_add_company_user);
      sKeys.put("layout/fragment_add_edit_job_0", R.layout.fragment_add_edit_job);
      sKeys.put("layout/fragment_add_manager_step_two_0", R.layout.fragment_add_manager_step_two);
      sKeys.put("layout/fragment_change_password_0", R.layout.fragment_change_password);
      sKeys.put("layout/fragment_company_details_0", R.layout.fragment_company_details);
      sKeys.put("layout/fragment_company_sprayers_list_0", R.layout.fragment_company_sprayers_list);
      sKeys.put("layout/fragment_company_users_0", R.layout.fragment_company_users);
      sKeys.put("layout/fragment_distributor_details_0", R.layout.fragment_distributor_details);
      sKeys.put("layout/fragment_distributors_add_apps_0", R.layout.fragment_distributors_add_apps);
      sKeys.put("layout/fragment_distributors_list_0", R.layout.fragment_distributors_list);
      sKeys.put("layout/fragment_edit_manager_0", R.layout.fragment_edit_manager);
      sKeys.put("layout/fragment_error_code_history_0", R.layout.fragment_error_code_history);
      sKeys.put("layout/fragment_job_detail_0", R.layout.fragment_job_detail);
      sKeys.put("layout/fragment_job_history_0", R.layout.fragment_job_history);
      sKeys.put("layout/fragment_jobs_0", R.layout.fragment_jobs);
      sKeys.put("layout/fragment_jobs_list_0", R.layout.fragment_jobs_list);
      sKeys.put("layout/fragment_leave_companies_list_0", R.layout.fragment_leave_companies_list);
      sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout/fragment_maintenance_details_0", R.layout.fragment_maintenance_details);
      sKeys.put("layout/fragment_maintenance_record_details_0", R.layout.fragment_maintenance_record_details);
      sKeys.put("layout/fragment_maintenance_records_0", R.layout.fragment_maintenance_records);
      // The key keeps the fragment_maintenence spelling of its resource, in step with the
      // comparison in internalGetViewDataBinding0.
      sKeys.put("layout/fragment_maintenence_0", R.layout.fragment_maintenence);
      sKeys.put("layout/fragment_more_0", R.layout.fragment_more);
      sKeys.put("layout/fragment_prefs_0", R.layout.fragment_prefs);
      sKeys.put("layout/fragment_setup_company_info_0", R.layout.fragment_setup_company_info);
      sKeys.put("layout/fragment_sprayer_details_0", R.layout.fragment_sprayer_details);
      sKeys.put("layout/fragment_sprayer_edit_0", R.layout.fragment_sprayer_edit);
      sKeys.put("layout/fragment_sprayer_settings_0", R.layout.fragment_sprayer_settings);
      sKeys.put("layout/fragment_sprayers_0", R.layout.fragment_sprayers);
      sKeys.put("layout/fragment_web_browser_0", R.layout.fragment_web_browser);
      sKeys.put("layout/fragment_welcome_company_info_0", R.layout.fragment_welcome_company_info);
      sKeys.put("layout/guest_user_0", R.layout.guest_user);
      sKeys.put("layout/list_item_add_company_sprayer_header_0", R.layout.list_item_add_company_sprayer_header);
      sKeys.put("layout/list_item_distributors_0", R.layout.list_item_distributors);
      sKeys.put("layout/list_item_distributors_apps_0", R.layout.list_item_distributors_apps);
      sKeys.put("layout/list_item_distributors_header_0", R.layout.list_item_distributors_header);
      sKeys.put("layout/list_item_empty_job_0", R.layout.list_item_empty_job);
      sKeys.put("layout/list_item_error_0", R.layout.list_item_error);
      sKeys.put("layout/list_item_job_0", R.layout.list_item_job);
      sKeys.put("layout/list_item_job_export_0", R.layout.list_item_job_export);
      sKeys.put("layout/list_item_job_history_0", R.layout.list_item_job_history);
      sKeys.put("layout/list_item_job_sprayer_detail_0", R.layout.list_item_job_sprayer_detail);
      sKeys.put("layout/list_item_job_sprayer_picker_item_0", R.layout.list_item_job_sprayer_picker_item);
      sKeys.put("layout/list_item_maintanence_error_item_0", R.layout.list_item_maintanence_error_item);
      // Keys for numbers 51 and up sit in this one map like the rest. The split into two dispatch
      // methods has no counterpart here, because a HashMap lookup does not depend on the internal
      // numbering.
      sKeys.put("layout/list_item_maintanence_record_info_item_0", R.layout.list_item_maintanence_record_info_item);
      sKeys.put("layout/list_item_maintanence_record_update_form_0", R.layout.list_item_maintanence_record_update_form);
      sKeys.put("layout/list_item_maintanence_record_update_item_0", R.layout.list_item_maintanence_record_update_item);
      sKeys.put("layout/list_item_maintanence_sprayer_item_0", R.layout.list_item_maintanence_sprayer_item);
      sKeys.put("layout/list_item_maintenance_due_0", R.layout.list_item_maintenance_due);
      sKeys.put("layout/list_item_maintenance_update_header_0", R.layout.list_item_maintenance_update_header);
      sKeys.put("layout/list_item_manager_0", R.layout.list_item_manager);
      sKeys.put("layout/list_item_nearby_header_0", R.layout.list_item_nearby_header);
      sKeys.put("layout/list_item_nearby_sprayer_0", R.layout.list_item_nearby_sprayer);
      sKeys.put("layout/list_item_recent_header_0", R.layout.list_item_recent_header);
      sKeys.put("layout/list_item_recent_sprayer_0", R.layout.list_item_recent_sprayer);
      sKeys.put("layout/list_item_select_company_sprayer_0", R.layout.list_item_select_company_sprayer);
      sKeys.put("layout/list_item_select_job_0", R.layout.list_item_select_job);
      sKeys.put("layout/list_item_select_job_header_0", R.layout.list_item_select_job_header);
      sKeys.put("layout/list_item_select_job_sprayer_save_0", R.layout.list_item_select_job_sprayer_save);
      sKeys.put("layout/list_item_select_job_unassigned_0", R.layout.list_item_select_job_unassigned);
      sKeys.put("layout/list_item_select_sprayer_job_0", R.layout.list_item_select_sprayer_job);
      // The last of 68 entries, one for each layout constant. After this block the map is only
      // read, by getLayoutId.
      sKeys.put("layout/list_item_sprayers_scanning_0", R.layout.list_item_sprayers_scanning);
    }
  }
}
