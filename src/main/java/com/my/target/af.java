/*
 * Builds a dd result from banner JSON, either from a full response body through the public a or
 * from one banner object through b. The body path removes "html_wrapper" into v and reads
 * "mraid.js" into mraidJs, then parses only the first entry of the format section's "banners"
 * array. When that section is missing and mediation is enabled, it falls back to the "mediation"
 * object instead. Both paths end in the private a, which needs mraidJs and a non-null v. Because b
 * sets neither field, it works with whatever an earlier a(String, ...) call on this instance left
 * there.
 */
package com.my.target;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Factory class for Section Banner.
 */
public class af extends c<dd> implements ef.a_2 {

    private String mraidJs;
    private String v;

    /**
     * Public method to creating Section Banner factory
     *
     * @return return Section Banner Factory
     */
    public static c<dd> f() {
        return new af();
    }

    @Override
    public cv b(JSONObject jObject, bz source, a_2 adConfig, Context context) {
        // Wraps the single banner as {format: {"banners": [jObject]}}, so the stored JSON has the
        // same shape as a full response; with format "fmt" it becomes
        // {"fmt":{"banners":[jObject]}}.
        JSONObject finalJson;
            try {
            JSONArray bannersArray = new JSONArray();
            bannersArray.put(jObject);
            JSONObject sectionJson = new JSONObject();
            sectionJson.put("banners", bannersArray);
            finalJson = new JSONObject();
            finalJson.put(adConfig.getFormat(), sectionJson);
        } catch (JSONException ignore) {
            // A JSON build failure ends in null, the same result as a rejected banner.
            return null;
        }

        dd ad = dd.ck();
        cs section = a(jObject, ad, finalJson, source, adConfig, context);

        if (section == null) {
            return null;
        }
        ad.a(section);
        return ad;
    }

    @Override
    public dd a(String adsBody,
                 bz source,
                 dd ad,
                 a_2 adConfig,
                 Context context) {
        JSONObject jObject = a(adsBody, context);

        if (jObject == null) {
            return null;
        }

        // With no ad given, a new one is made; otherwise the section is added to the caller's ad.
        if (ad == null) {
            ad = dd.ck();
        }

        // The wrapper is removed before jObject is passed on as finalJson, so the stored JSON no
        // longer carries it. v holds this response's wrapper, null when it has none.
        v = null;
        if (jObject.has("html_wrapper")) {
            v = jObject.optString("html_wrapper");
            jObject.remove("html_wrapper");
        }

        // optString gives "" when the key is absent, so mraidJs is never null after this line.
        mraidJs = jObject.optString("mraid.js");

        JSONObject sectionJSON = jObject.optJSONObject(adConfig.getFormat());
        if (sectionJSON == null) {
            // Mediation is tried only when the format section is missing; if that section exists,
            // "mediation" is ignored.
            if (adConfig.isMediationEnabled()) {
                JSONObject mediationJSON = jObject.optJSONObject("mediation");
                if (mediationJSON != null) {
                    ct mediationResult =
                            ef.a(this, source, adConfig, context).g(mediationJSON);
                    if (mediationResult != null) {
                        ad.a(mediationResult);
                        return ad;
                    }
                }
            }
            return null;
        }

        JSONArray banners = sectionJSON.optJSONArray("banners");
        // A missing or empty banners array returns null before el touches the ad.
        if (banners == null || banners.length() <= 0) {
            return null;
        }

        el.cN().a(sectionJSON, ad);

        cs section = null;
        // Always true after the check above; banners past index 0 are ignored.
        if (banners.length() > 0) {
            JSONObject sectionJSONObject = banners.optJSONObject(0);
            if (sectionJSONObject != null) {
                // jObject is passed on without its html_wrapper, and it becomes the JSON stored
                // through ad.d.
                section = a(sectionJSONObject, ad, jObject, source, adConfig, context);
            }

            if (section == null) {
                return null;
            }

            ad.a(section);
        }

        return ad;
    }

    private cs a(JSONObject adJson,
                               dd ad,
                               JSONObject finalJson,
                               bz source,
                               a_2 adConfig,
                               Context context) {

        ek bannnerParser = ek.j(source, adConfig, context);
        cs section = cs.newBanner();

        if (!bannnerParser.a(adJson, section, this.mraidJs)) {
            return null;
        }

        // With no wrapper, the banner is rejected after a dq record is built from the slot id and
        // source URL.
        if (v != null) {
            ad.J(v);
            ad.d(finalJson);
        } else {
            dq.P("Required field")
                    .Q("Section has no HTML_WRAPPER field, required for viewType = html")
                    .x(adConfig.getSlotId())
                    .R(source.getUrl())
                    .q(context);
            return null;
        }

        return section;
    }

    private af() {
    }
}
