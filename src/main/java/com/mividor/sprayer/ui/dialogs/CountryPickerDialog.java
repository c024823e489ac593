/*
 * A full-screen dialog lists countries taken from its interaction listener in a vertical
 * RecyclerView, filters them by name as the user types, and reports the tapped country. The
 * setters must run before the fragment is created: onCreate closes the dialog when no interaction
 * listener is set, and onCreateView reads the countries, picker type and search flag from it.
 * searchResults is the one list object handed to the adapter, and search refills that same object
 * before notifying the adapter. A tap goes to onItemClicked, which forwards the country to the
 * OnCountryPickerListener and dismisses; onDismiss then calls that listener's dismiss.
 */
package com.mividor.sprayer.ui.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mividor.sprayer.R;
import com.mividor.sprayer.db.model.CountryDb;
import com.mividor.sprayer.ui.adapters.CountriesAdapter;
import com.mividor.sprayer.ui.adapters.CountryCodesAdapter;
import com.mividor.sprayer.ui.listeners.OnCountryPickerListener;
import com.mividor.sprayer.ui.listeners.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * custom dialog fragment used to select a country
 */
public class CountryPickerDialog extends DialogFragment implements OnItemClickListener {

    /**
     * interface used to communicate with parent
     */
    public interface CountryPickerDialogInteractionListener {
        List<CountryDb> getAllCountries();

        void sortCountries(List<CountryDb> unSortedCountries);

        boolean canSearch();

        PickerType getPickerType();
    }

    public enum PickerType {
        COUNTRY_CODES, COUNTRIES
    }

    //variables
    private EditText searchEditText;
    private RecyclerView countriesRecyclerView;

    private List<CountryDb> searchResults;
    private RecyclerView.Adapter adapter;

    private CountryPickerDialogInteractionListener dialogInteractionListener;
    private OnCountryPickerListener listener;
    private PickerType type;

    /**
     * Package-private factory; the caller still has to call the setters before the fragment is
     * created.
     */
    static CountryPickerDialog newInstance() {
        return new CountryPickerDialog();
    }

    /**
     * A dialog recreated by the system has lost the picker that lists its countries, so it closes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (dialogInteractionListener == null) {
            // Allowing state loss avoids the exception a plain dismiss() throws if state has
            // already been saved.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root's layout params are not applied, so onStart sets the window
        // size instead.
        View rootView = inflater.inflate(R.layout.dialog_country_picker, null);

        //dialog fragment style
        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().requestFeature(DialogFragment.STYLE_NO_TITLE);

        //get views
        searchEditText = rootView.findViewById(R.id.country_code_picker_search);
        countriesRecyclerView = rootView.findViewById(R.id.rw_countries);

        //initialize view
        setupRecyclerView();

        // Checked only after setupRecyclerView; hiding the field removes it from view, but the
        // text watcher below is still attached.
        if (!dialogInteractionListener.canSearch()) {
            searchEditText.setVisibility(View.GONE);
        }

        //search action
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                search(editable.toString());
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        //dialog fragment style
        if (getDialog() != null && getDialog().getWindow() != null) {
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // MATCH_PARENT on both axes makes the dialog fill the screen; this runs after
            // super.onStart(), which shows the dialog.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public void onItemClicked(CountryDb country) {
        // With no listener the selection is dropped, but the dialog still closes.
        if (listener != null) {
            listener.onSelectCountry(country);
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        listener.dismiss();
    }

    //region setters
    public void setPickerType(PickerType type) {
        this.type = type;
    }

    void setCountryPickerListener(OnCountryPickerListener listener) {
        this.listener = listener;
    }

    void setDialogInteractionListener(CountryPickerDialogInteractionListener dialogInteractionListener) {
        this.dialogInteractionListener = dialogInteractionListener;
    }
    //endregion

    private void search(String searchQuery) {
        // Clearing keeps the same list object the adapter was built with.
        searchResults.clear();
        for (CountryDb country : dialogInteractionListener.getAllCountries()) {
            // Lowercasing both sides with Locale.ENGLISH keeps matching case-insensitive whatever
            // the device locale; "AN" becomes "an" and matches "France". An empty query matches
            // every name, so clearing the field restores the whole list.
            if (country.getName().toLowerCase(Locale.ENGLISH).contains(searchQuery.toLowerCase(Locale.ENGLISH))) {
                searchResults.add(country);
            }
        }
        //sort countries
        dialogInteractionListener.sortCountries(searchResults);
        //puts USA on top
        putUSAInFirstPlace(searchResults);
        // Sorting and the USA move happen first so that the adapter draws the final order.
        adapter.notifyDataSetChanged();
    }

    /**
     * Moves the first entry whose alpha-3 code is "USA" to index 0 and keeps the others in order;
     * for example, at index 3, add(0, …) shifts it to index 4, so remove(sourceCodeIndex + 1)
     * drops the old copy. When it is not found (-1) or already first, nothing changes.
     */
    private void putUSAInFirstPlace(List<CountryDb> searchResults) {
        int sourceCodeIndex = -1;
        for (int i = 0; i < searchResults.size(); i++) {
            if (searchResults.get(i).getAlpha3Code().equals("USA")) {
                sourceCodeIndex = i;
                break;
            }
        }
        //only move it when found and not already first
        if (sourceCodeIndex != -1 && sourceCodeIndex != 0) {
            //puts on first place
            searchResults.add(0, searchResults.get(sourceCodeIndex));
            //deletes from old place
            searchResults.remove(sourceCodeIndex + 1);
        }
    }

    private void setupRecyclerView() {
        // A new ArrayList copy, so clearing it during search leaves the listener's own list alone.
        searchResults = new ArrayList<>();
        searchResults.addAll(dialogInteractionListener.getAllCountries());

        // Without an activity, no adapter or layout manager is attached and the list shows
        // nothing.
        if (getActivity() != null) {
            // The listener's picker type picks the row adapter; both adapters get this fragment as
            // their click listener, which sends taps to onItemClicked.
            if (dialogInteractionListener.getPickerType() == PickerType.COUNTRY_CODES) {
                adapter = new CountryCodesAdapter(getActivity(), searchResults, this);
                countriesRecyclerView.setHasFixedSize(true);
            } else if (dialogInteractionListener.getPickerType() == PickerType.COUNTRIES) {
                adapter = new CountriesAdapter(getActivity(), searchResults, this);
                countriesRecyclerView.setHasFixedSize(true);
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            countriesRecyclerView.setLayoutManager(layoutManager);

            countriesRecyclerView.setAdapter(adapter);
        }
    }
}
