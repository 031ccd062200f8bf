/*
 * Stand-in for the country-picker library (com.mukesh.countrypicker), which no registry here
 * serves: a dialog listing the countries by name with their dial codes, which come from
 * libphonenumber. It has no flag images, so it reports 0 as the flag drawable.
 */
package com.mukesh.countrypicker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryPicker extends DialogFragment {
    private CountryPickerListener listener;

    public static CountryPicker newInstance(String dialogTitle) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString("dialogTitle", dialogTitle);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setTitle(getArguments().getString("dialogTitle"));
        }
        PhoneNumberUtil phoneNumbers = PhoneNumberUtil.getInstance();
        List<String[]> countries = new ArrayList<>();
        for (String code : phoneNumbers.getSupportedRegions()) {
            countries.add(new String[]{new Locale("", code).getDisplayCountry(), code,
                    "+" + phoneNumbers.getCountryCodeForRegion(code)});
        }
        // Sorts by name in the default locale; there is no search field, unlike the library's
        // picker, which filters the list as the user types.
        countries.sort((a, b) -> a[0].compareTo(b[0]));
        List<String> rows = new ArrayList<>();
        for (String[] country : countries) {
            rows.add(country[0] + " (" + country[2] + ")");
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String[] country = countries.get(position);
            if (listener != null) {
                listener.onSelectCountry(country[0], country[1], country[2], 0);
            }
        });
        return list;
    }
}
