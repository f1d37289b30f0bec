/*
 * Multi-select preference whose summary lists the chosen media kinds. The stored values "0", "1",
 * "2" and "3" map to the photos, audio, videos and files strings, joined by " , ", and an empty
 * selection shows a no-media message. The summary is rebuilt on construction, on attachment, when
 * the initial value loads and on every setValues call, so it follows both stored and newly chosen
 * values.
 */
package com.devlomi.digagility.activities.settings;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.MultiSelectListPreference;

import com.devlomi.digagility.utils.StringUtils;
import com.nammachat.digagility.R;

import java.util.Set;

public class SettingsMultiSelectPreference extends MultiSelectListPreference
{
    /**
     * Used for string lookup in updateSummary; both constructors set it before their first
     * updateSummary call, which depends on it.
     */
    Context context;

    public SettingsMultiSelectPreference(Context context) {
        super(context);
        setContext(context);
        updateSummary();
    }

    public SettingsMultiSelectPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        updateSummary();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void updateSummary() {

        if (getValues().isEmpty()) {
            setSummary(R.string.no_media_summary);
        } else {
            String summary = "";

            // Labels follow the set's iteration order, not 0 to 3, and any other value adds
            // nothing. For {"0","2"} the text builds up as photos + " , " + videos + " , ", and
            // the trailing separator then goes to trimTrailing.
            for (String downloadSrc : getValues()) {

                if (downloadSrc.equals("0")) {
                    summary += context.getString(R.string.photos) + " , ";

                }

                if (downloadSrc.equals("1")) {
                    summary += context.getString(R.string.audio) + " , ";

                }

                if (downloadSrc.equals("2")) {
                    summary += context.getString(R.string.videos) + " , ";

                }

                if (downloadSrc.equals("3")) {
                    summary += context.getString(R.string.files) + " , ";

                }

            }

            setSummary(StringUtils.trimTrailing(summary, " , "));
        }
    }

    @Override
    public void onAttached()
    {
        super.onAttached();
        updateSummary();
    }

    // A choice made in the dialog arrives here, so the summary follows it.
    @Override
    public void setValues(Set<String> values)
    {
        super.setValues(values);
        updateSummary();
    }

    @Override
    protected void onSetInitialValue(Object defaultValue)
    {
        super.onSetInitialValue(defaultValue);
        updateSummary();
    }

}
