/*
 * Parses one catalogue entry from JSON into public fields. Only id is required; other missing
 * strings become null, and missing dimensions become 0. The date is read as a UTC day, and a date
 * that won't parse is reported as a JSONException.
 */
package eu.melnetix.bricocatalogus.model.vo;

import eu.melnetix.bricocatalogus.foliomodel.TargetDimension;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One folio as the catalogue (library.json) describes it.
 */
public class FolioDescriptor {

    public String id;
    public String issueId;
    public String productId;
    public String title;
    public String subpath;
    public String orientation;
    public String previewUrl;
    public Date date;
    public TargetDimension targetDimensions;

    /** Reads a catalogue entry; its date is yyyy-MM-dd. */
    public static FolioDescriptor fromJson(JSONObject json) throws JSONException {
        FolioDescriptor descriptor = new FolioDescriptor();
        // getString throws JSONException when id is missing, which fails the whole entry.
        descriptor.id = json.getString("id");
        descriptor.issueId = json.optString("issueId", null);
        descriptor.productId = json.optString("productId", null);
        descriptor.title = json.optString("title", null);
        descriptor.subpath = json.optString("subpath", null);
        descriptor.orientation = json.optString("orientation", null);
        descriptor.previewUrl = json.optString("previewUrl", null);
        String date = json.optString("date", null);
        if (date != null) {
            try {
                // A new format is made per call, since a shared SimpleDateFormat is not safe
                // across threads. With the UTC zone, a yyyy-MM-dd value parses to midnight UTC of
                // that day.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                descriptor.date = format.parse(date);
            } catch (ParseException e) {
                // Rethrown as JSONException so callers handle one exception type for any bad
                // entry.
                throw new JSONException("Not a yyyy-MM-dd date: " + date);
            }
        }
        // Always set, so targetDimensions is never null.
        descriptor.targetDimensions = new TargetDimension();
        descriptor.targetDimensions.narrowDimension = json.optInt("narrowDimension");
        descriptor.targetDimensions.wideDimension = json.optInt("wideDimension");
        return descriptor;
    }
}
