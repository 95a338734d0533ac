/*
 * Builds the language checkbox list from a query result. It collects the distinct non-null
 * language names from the ServiceRecords, sorts them, and inflates a checkbox for each into the
 * given container. An all-languages box comes first when there are two or more languages, then the
 * device's language if it is present, then the others in alphabetical order. Every per-language
 * box is attached to the owner's touch handling, starts from its stored setting, and is added to
 * owner.selectedItems so that CheckAllListener can set them all at once.
 */
package com.zalmevex.aptv;

import android.util.Log;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ellavik.android.engine.data.session.SessionData;
import com.ellavik.android.engine.data.table.TableRecord;
import com.ellavik.android.engine.data.table.ServiceRecord;
import com.ellavik.android.engine.listener.ListResultListener;
import com.symetia.utils.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class SettingsListCallback implements ListResultListener {

    final SettingsFragment owner;
    final LinearLayout container;


    SettingsListCallback(SettingsFragment owner, LinearLayout container) {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public final void onResult(List languageSet) {

        // A null result adds no views.
        if (languageSet != null) {
            // The map only serves as a set: repeated languages collapse into one key. Every record
            // is cast to ServiceRecord, so each element must be of that type.
            Map<String, String> languageMap = new HashMap<String, String>();
            List<String> languages = new ArrayList<String>();

            for (TableRecord item : (List<TableRecord>) languageSet) {
                String language = ((ServiceRecord) item).language;
                languageMap.put(language, language);
            }

            // HashMap iteration order is unspecified, which is why the list is sorted below. A
            // null language can be a key in the map but is dropped here.
            for (Map.Entry<String, String> entry : languageMap.entrySet()) {
                if (entry.getKey() != null) languages.add(entry.getKey());
            }

            Collections.sort(languages);

            // A single language gets no all box. For example, ["English","Hindi"] produces the all
            // box followed by two boxes. The all box is not put in selectedItems, so it never sets
            // itself.
            if (languages.size() > 1) {

                LinearLayout vp = (LinearLayout) owner.inflater.inflate(
                        R.layout.aptvcheckbox, null);
                CheckBox cb = (CheckBox) vp.findViewById(R.id.checkbox);
                owner.attachView(cb);
                cb.setOnCheckedChangeListener(new CheckAllListener(this));
                cb.setText(Common.allLanguagesLabel);
                // The listener is already attached at this point, so a stored true value triggers
                // CheckAllListener immediately. No language box from this result is in
                // selectedItems yet.
                cb.setChecked(Common.getLanguageSetting(Common.allLanguagesLabel));
                container.addView(vp);
            }

            boolean matchFound = false;
            int matchIndex = 0;

            // The first case-insensitive match with the session language wins. For example, sorted
            // ["English","Hindi","Tamil"] with session language "hindi" gives matchIndex 1.
            for (int i = 0; i < languages.size(); i++) {
                if (languages.get(i).toLowerCase().equalsIgnoreCase(SessionData.getInstance().language)) {
                    matchFound = true;
                    matchIndex = i;
                    break;
                }
            }

            // The device language, if present, is listed before the others.
            if (matchFound) {
                String devicePreferredLanguage = languages.get(matchIndex);
                if (SessionData.getInstance().debug) {
                    Log.e("SettingsView", "found match for the " + SessionData.getInstance().language);
                }


                final LinearLayout vp = (LinearLayout) owner.inflater.inflate(
                        R.layout.aptvcheckbox, null);
                CheckBox cb = (CheckBox) vp.findViewById(R.id.checkbox);
                owner.attachView(cb);
                // SingleCheckListener stores the setting the same way ItemCheckListener does,
                // keyed by the label set on the next lines.
                cb.setOnCheckedChangeListener(new SingleCheckListener(this));
                owner.selectedItems.add(cb);
                cb.setText(devicePreferredLanguage);
                // The initial state is read with the same label text that the listener later
                // writes under, so saved choices come back on the next build.
                cb.setChecked(Common.getLanguageSetting(devicePreferredLanguage));
                container.addView(vp);

            }

            // The matched index is skipped because it was already added. In the example the order
            // becomes Hindi, English, Tamil.
            for (int i = 0; i < languages.size(); i++) {
                if (matchFound && i == matchIndex) continue;
                final LinearLayout vp = (LinearLayout) owner.inflater.inflate(
                        R.layout.aptvcheckbox, null);
                CheckBox cb = (CheckBox) vp.findViewById(R.id.checkbox);
                owner.attachView(cb);
                cb.setOnCheckedChangeListener(new ItemCheckListener(this));
                owner.selectedItems.add(cb);
                cb.setText(languages.get(i));
                cb.setChecked(Common.getLanguageSetting(languages.get(i)));
                container.addView(vp);
            }
        }
    }


}
