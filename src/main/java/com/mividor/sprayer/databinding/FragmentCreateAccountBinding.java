/*
 * Holds direct references to the twenty-six required child views of the create-account form, whose
 * root is a ScrollView. inflate builds the layout and then hands the new root to bind. bind looks
 * up each child by id in a fixed order. If every lookup succeeds it calls the private constructor;
 * otherwise it throws, naming the first id that was not found. Fields are final and set only in
 * the constructor, so a binding never changes which views it points to.
 */
package com.mividor.sprayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mividor.sprayer.R;
import com.mividor.sprayer.util.TextInputLayout;

@SuppressWarnings("unchecked")
public final class FragmentCreateAccountBinding implements ViewBinding {
    /**
     * The layout root, cast from the View passed to bind; it is private and exposed only through
     * getRoot.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextView btnChangePasswordAccount;

    @NonNull
    public final TextView btnCreateAccount;

    @NonNull
    public final CheckBox cbPromotions;

    @NonNull
    public final CheckBox cbSoftwareLicenseAgreement;

    @NonNull
    public final CheckBox cbTermsAndConditions;

    @NonNull
    public final LinearLayout grpMainConfirmCountryCode;

    @NonNull
    public final LinearLayout grpMainCountryCode;

    @NonNull
    public final ImageView ivConfirmCountryFlag;

    @NonNull
    public final ImageView ivCountryFlag;

    @NonNull
    public final LinearLayout llConfirmCountryCode;

    @NonNull
    public final LinearLayout llCountryCode;

    /**
     * TextInputLayout here is the app's own class from its util package; views at the til_ ids are
     * cast to it when bind assigns them.
     */
    @NonNull
    public final TextInputLayout tilConfirmMobileNumber;

    @NonNull
    public final TextInputLayout tilConfirmPassword;

    @NonNull
    public final TextInputLayout tilCountry;

    @NonNull
    public final TextInputLayout tilEmailAddress;

    @NonNull
    public final TextInputLayout tilFirstName;

    @NonNull
    public final TextInputLayout tilLastName;

    @NonNull
    public final TextInputLayout tilMobileNumberCreate;

    @NonNull
    public final TextInputLayout tilPassword;

    @NonNull
    public final TextView tvConfirmCountryCode;

    @NonNull
    public final TextView tvCountryCode;

    @NonNull
    public final TextView txtSoftwareLicense;

    @NonNull
    public final TextView txtTermsAndConditions;

    @NonNull
    public final LinearLayout vwPromotions;

    @NonNull
    public final LinearLayout vwSoftware;

    @NonNull
    public final LinearLayout vwTerms;

    /**
     * Private, so instances come only from bind after every required view has been found; the
     * argument order matches the call at the end of bind.
     */
    private FragmentCreateAccountBinding(@NonNull ScrollView rootView,
            @NonNull TextView btnChangePasswordAccount, @NonNull TextView btnCreateAccount,
            @NonNull CheckBox cbPromotions, @NonNull CheckBox cbSoftwareLicenseAgreement,
            @NonNull CheckBox cbTermsAndConditions, @NonNull LinearLayout grpMainConfirmCountryCode,
            @NonNull LinearLayout grpMainCountryCode, @NonNull ImageView ivConfirmCountryFlag,
            @NonNull ImageView ivCountryFlag, @NonNull LinearLayout llConfirmCountryCode,
            @NonNull LinearLayout llCountryCode,
            @NonNull TextInputLayout tilConfirmMobileNumber,
            @NonNull TextInputLayout tilConfirmPassword, @NonNull TextInputLayout tilCountry,
            @NonNull TextInputLayout tilEmailAddress, @NonNull TextInputLayout tilFirstName,
            @NonNull TextInputLayout tilLastName,
            @NonNull TextInputLayout tilMobileNumberCreate, @NonNull TextInputLayout tilPassword,
            @NonNull TextView tvConfirmCountryCode, @NonNull TextView tvCountryCode,
            @NonNull TextView txtSoftwareLicense, @NonNull TextView txtTermsAndConditions,
            @NonNull LinearLayout vwPromotions, @NonNull LinearLayout vwSoftware,
            @NonNull LinearLayout vwTerms) {
        this.rootView = rootView;
        this.btnChangePasswordAccount = btnChangePasswordAccount;
        this.btnCreateAccount = btnCreateAccount;
        this.cbPromotions = cbPromotions;
        this.cbSoftwareLicenseAgreement = cbSoftwareLicenseAgreement;
        this.cbTermsAndConditions = cbTermsAndConditions;
        this.grpMainConfirmCountryCode = grpMainConfirmCountryCode;
        this.grpMainCountryCode = grpMainCountryCode;
        this.ivConfirmCountryFlag = ivConfirmCountryFlag;
        this.ivCountryFlag = ivCountryFlag;
        this.llConfirmCountryCode = llConfirmCountryCode;
        this.llCountryCode = llCountryCode;
        this.tilConfirmMobileNumber = tilConfirmMobileNumber;
        this.tilConfirmPassword = tilConfirmPassword;
        this.tilCountry = tilCountry;
        this.tilEmailAddress = tilEmailAddress;
        this.tilFirstName = tilFirstName;
        this.tilLastName = tilLastName;
        this.tilMobileNumberCreate = tilMobileNumberCreate;
        this.tilPassword = tilPassword;
        this.tvConfirmCountryCode = tvConfirmCountryCode;
        this.tvCountryCode = tvCountryCode;
        this.txtSoftwareLicense = txtSoftwareLicense;
        this.txtTermsAndConditions = txtTermsAndConditions;
        this.vwPromotions = vwPromotions;
        this.vwSoftware = vwSoftware;
        this.vwTerms = vwTerms;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // Always the same ScrollView that bind received.
        return rootView;
    }

    @NonNull
    public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the caller adds getRoot() to a view tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when asked to attach, so the inflater returns the
        // layout root rather than the parent; parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_create_account, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent; with null, this call throws
            // NullPointerException.
            parent.addView(root);
        }
        // Binding from the inflated root means both entry points share the same lookups and
        // checks.
        return bind(root);
    }

    @NonNull
    public static FragmentCreateAccountBinding bind(@NonNull View rootView) {
        // On the first missing view, leave the block with its id and report it below.
        int id;
        // id is assigned before each lookup, so when break leaves the block it still holds the id
        // just searched. For example, if btn_create_account is absent, the first lookup succeeds,
        // id is then set to R.id.btn_create_account, that lookup returns null, and that id is
        // reported.
        missingId: {
            id = R.id.btn_change_password_account;
            // findChildViewById searches below rootView for the id; the result type comes from the
            // variable it is assigned to.
            TextView btnChangePasswordAccount = ViewBindings.findChildViewById(rootView, R.id.btn_change_password_account);
            if (btnChangePasswordAccount == null) {
                break missingId;
            }

            // Lookups run in this fixed order, so when several views are absent only the earliest
            // in the sequence is reported.
            id = R.id.btn_create_account;
            TextView btnCreateAccount = ViewBindings.findChildViewById(rootView, R.id.btn_create_account);
            if (btnCreateAccount == null) {
                break missingId;
            }

            id = R.id.cb_promotions;
            CheckBox cbPromotions = ViewBindings.findChildViewById(rootView, R.id.cb_promotions);
            if (cbPromotions == null) {
                break missingId;
            }

            id = R.id.cb_software_license_agreement;
            CheckBox cbSoftwareLicenseAgreement = ViewBindings.findChildViewById(rootView, R.id.cb_software_license_agreement);
            if (cbSoftwareLicenseAgreement == null) {
                break missingId;
            }

            id = R.id.cb_terms_and_conditions;
            CheckBox cbTermsAndConditions = ViewBindings.findChildViewById(rootView, R.id.cb_terms_and_conditions);
            if (cbTermsAndConditions == null) {
                break missingId;
            }

            // Both country-code groups, with their flag, row and text views, are required as well;
            // a layout lacking any of them fails at its check.
            id = R.id.grp_main_confirm_country_code;
            LinearLayout grpMainConfirmCountryCode = ViewBindings.findChildViewById(rootView, R.id.grp_main_confirm_country_code);
            if (grpMainConfirmCountryCode == null) {
                break missingId;
            }

            id = R.id.grp_main_country_code;
            LinearLayout grpMainCountryCode = ViewBindings.findChildViewById(rootView, R.id.grp_main_country_code);
            if (grpMainCountryCode == null) {
                break missingId;
            }

            id = R.id.iv_confirm_country_flag;
            ImageView ivConfirmCountryFlag = ViewBindings.findChildViewById(rootView, R.id.iv_confirm_country_flag);
            if (ivConfirmCountryFlag == null) {
                break missingId;
            }

            id = R.id.iv_country_flag;
            ImageView ivCountryFlag = ViewBindings.findChildViewById(rootView, R.id.iv_country_flag);
            if (ivCountryFlag == null) {
                break missingId;
            }

            id = R.id.ll_confirm_country_code;
            LinearLayout llConfirmCountryCode = ViewBindings.findChildViewById(rootView, R.id.ll_confirm_country_code);
            if (llConfirmCountryCode == null) {
                break missingId;
            }

            id = R.id.ll_country_code;
            LinearLayout llCountryCode = ViewBindings.findChildViewById(rootView, R.id.ll_country_code);
            if (llCountryCode == null) {
                break missingId;
            }

            id = R.id.til_confirm_mobile_number;
            // From here on, the lookups are typed as the app's TextInputLayout; a view of another
            // class at these ids makes the assignment throw ClassCastException instead of breaking
            // out.
            TextInputLayout tilConfirmMobileNumber = ViewBindings.findChildViewById(rootView, R.id.til_confirm_mobile_number);
            if (tilConfirmMobileNumber == null) {
                break missingId;
            }

            id = R.id.til_confirm_password;
            TextInputLayout tilConfirmPassword = ViewBindings.findChildViewById(rootView, R.id.til_confirm_password);
            if (tilConfirmPassword == null) {
                break missingId;
            }

            id = R.id.til_country;
            TextInputLayout tilCountry = ViewBindings.findChildViewById(rootView, R.id.til_country);
            if (tilCountry == null) {
                break missingId;
            }

            id = R.id.til_email_address;
            TextInputLayout tilEmailAddress = ViewBindings.findChildViewById(rootView, R.id.til_email_address);
            if (tilEmailAddress == null) {
                break missingId;
            }

            id = R.id.til_first_name;
            TextInputLayout tilFirstName = ViewBindings.findChildViewById(rootView, R.id.til_first_name);
            if (tilFirstName == null) {
                break missingId;
            }

            id = R.id.til_last_name;
            TextInputLayout tilLastName = ViewBindings.findChildViewById(rootView, R.id.til_last_name);
            if (tilLastName == null) {
                break missingId;
            }

            id = R.id.til_mobile_number_create;
            TextInputLayout tilMobileNumberCreate = ViewBindings.findChildViewById(rootView, R.id.til_mobile_number_create);
            if (tilMobileNumberCreate == null) {
                break missingId;
            }

            id = R.id.til_password;
            TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, R.id.til_password);
            if (tilPassword == null) {
                break missingId;
            }

            id = R.id.tv_confirm_country_code;
            TextView tvConfirmCountryCode = ViewBindings.findChildViewById(rootView, R.id.tv_confirm_country_code);
            if (tvConfirmCountryCode == null) {
                break missingId;
            }

            id = R.id.tv_country_code;
            TextView tvCountryCode = ViewBindings.findChildViewById(rootView, R.id.tv_country_code);
            if (tvCountryCode == null) {
                break missingId;
            }

            id = R.id.txt_software_license;
            TextView txtSoftwareLicense = ViewBindings.findChildViewById(rootView, R.id.txt_software_license);
            if (txtSoftwareLicense == null) {
                break missingId;
            }

            id = R.id.txt_terms_and_conditions;
            TextView txtTermsAndConditions = ViewBindings.findChildViewById(rootView, R.id.txt_terms_and_conditions);
            if (txtTermsAndConditions == null) {
                break missingId;
            }

            id = R.id.vw_promotions;
            LinearLayout vwPromotions = ViewBindings.findChildViewById(rootView, R.id.vw_promotions);
            if (vwPromotions == null) {
                break missingId;
            }

            id = R.id.vw_software;
            LinearLayout vwSoftware = ViewBindings.findChildViewById(rootView, R.id.vw_software);
            if (vwSoftware == null) {
                break missingId;
            }

            // vw_terms is the last required view; passing this check means all twenty-six lookups
            // returned a view.
            id = R.id.vw_terms;
            LinearLayout vwTerms = ViewBindings.findChildViewById(rootView, R.id.vw_terms);
            if (vwTerms == null) {
                break missingId;
            }

            // The cast to ScrollView holds only if the layout's top element is a ScrollView; any
            // other root throws ClassCastException here, after all children were found.
            return new FragmentCreateAccountBinding((ScrollView) rootView, btnChangePasswordAccount,
                    btnCreateAccount, cbPromotions, cbSoftwareLicenseAgreement, cbTermsAndConditions,
                    grpMainConfirmCountryCode, grpMainCountryCode, ivConfirmCountryFlag,
                    ivCountryFlag, llConfirmCountryCode, llCountryCode, tilConfirmMobileNumber,
                    tilConfirmPassword, tilCountry, tilEmailAddress, tilFirstName, tilLastName,
                    tilMobileNumberCreate, tilPassword, tvConfirmCountryCode, tvCountryCode,
                    txtSoftwareLicense, txtTermsAndConditions, vwPromotions, vwSoftware, vwTerms);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the message
        // names the view rather than a number; an id with no resource name makes this call throw
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // The failure surfaces as NullPointerException, with the message built by concat from the
        // resolved name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
