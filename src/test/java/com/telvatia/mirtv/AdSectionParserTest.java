/*
 * Robolectric tests that feed ad response JSON to the object af.f() returns and check its result,
 * its null results and the messages collected in dq.sent. Fixtures are written with single quotes
 * and go through json() before parsing, except the deliberately broken text. The static dq.sent
 * list is cleared before every test.
 */
package com.telvatia.mirtv;

import android.content.Context;

import com.my.target.a_2;
import com.my.target.af;
import com.my.target.bz;
import com.my.target.c;
import com.my.target.dd;
import com.my.target.dq;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J30: com.my.target.af turns an ad response into a section ad. */
@RunWith(RobolectricTestRunner.class)
public class AdSectionParserTest {
    /**
     * Two banners, the second without source: the assertions expect only b1, with the top-level
     * mraid.js value attached to it and the wrapper kept with its literal %s.
     */
    private static final String BANNER = "{'standard':{'banners':[{'id':'b1','source':'<p>ad</p>'},{'id':'b2'}]},"
            + "'html_wrapper':'<html>%s</html>','mraid.js':'mraid()'}";
    /**
     * The first network has no banner; with mediation on, the test expects the banner of the
     * network named own and the response's wrapper to be used for it.
     */
    private static final String MEDIATION = "{'mediation':{'networks':[{'name':'other'},"
            + "{'name':'own','banner':{'id':'m1','source':'<p>m</p>'}}]},'html_wrapper':'<w/>'}";
    private final Context context = RuntimeEnvironment.getApplication();
    private final bz source = new bz("https://ads.example/1");
    /**
     * 7 reappears as the slot in the reported message, and "standard" is the section key in the
     * JSON; the false becomes true for the mediation result.
     */
    private final a_2 standard = new a_2(7, "standard", false);

    /**
     * Turns every single quote into a double quote so fixtures need no escapes.
     */
    private static String json(String text) {
        return text.replace('\'', '"');
    }

    @Before
    public void setUp() {
        // The list is shared by all tests, so clearing it keeps the size checks counting this
        // test's reports only.
        dq.sent.clear();
    }

    /** A banner section with its wrapper: the first banner, the wrapper and the JSON without it. */
    @Test
    public void parsesBannerSectionWithWrapper() {
        dd ad = af.f().a(json(BANNER), source, null, standard, context);
        assertEquals(1, ad.banners.size());
        assertEquals("b1", ad.banners.get(0).id);
        assertEquals("<p>ad</p>", ad.banners.get(0).source);
        assertEquals("mraid()", ad.banners.get(0).mraidJs);
        assertEquals("<html>%s</html>", ad.htmlWrapper);
        // The wrapper is removed from the raw JSON kept on the result, not merely copied out.
        assertFalse(ad.rawData.has("html_wrapper"));
        assertTrue(dq.sent.isEmpty());
    }

    /** No section, or an empty one: null; a banner without an id: null; mediation only when enabled. */
    @Test
    public void sectionAndMediationBranches() throws Exception {
        c<dd> parser = af.f();
        // Null cases in order: no section named standard, an empty banner list, no banner list, a
        // banner without id, text that is not JSON, and mediation data while mediation is off.
        assertNull(parser.a(json("{'other':{'banners':[{'id':'x'}]},'html_wrapper':'<w/>'}"), source, null, standard, context));
        assertNull(parser.a(json("{'standard':{'banners':[]},'html_wrapper':'<w/>'}"), source, null, standard, context));
        assertNull(parser.a(json("{'standard':{},'html_wrapper':'<w/>'}"), source, null, standard, context));
        assertNull(parser.a(json("{'standard':{'banners':[{'source':'s'}]},'html_wrapper':'<w/>'}"), source, null, standard, context));
        assertNull(parser.a("not json", source, null, standard, context));
        assertNull(parser.a(json(MEDIATION), source, null, standard, context));

        // The same mediation JSON with the third argument true: the top-level banners stay empty,
        // and the result is found under networks by the name own.
        dd ad = af.f().a(json(MEDIATION), source, null, new a_2(7, "standard", true), context);
        assertTrue(ad.banners.isEmpty());
        dd own = (dd) ad.mediation.networks.get("own");
        assertEquals("m1", own.banners.get(0).id);
        assertEquals("<w/>", own.htmlWrapper);
        // The network's raw data is rebuilt with its banner under standard.banners, the shape of
        // an ordinary response.
        assertEquals("m1", own.rawData.getJSONObject("standard").getJSONArray("banners").getJSONObject(0).getString("id"));
    }

    /** A section without html_wrapper is rejected and reported with slot and URL, also after a wrapped response. */
    @Test
    public void missingWrapperIsReported() {
        c<dd> parser = af.f();
        // A wrapped response parses first on the same parser, so exactly one report below shows
        // that the earlier wrapper is not reused and that the success reported nothing.
        assertTrue(parser.a(json(BANNER), source, null, standard, context) != null);
        assertNull(parser.a(json("{'standard':{'banners':[{'id':'b1'}]}}"), source, null, standard, context));
        assertEquals(1, dq.sent.size());
        assertEquals("Required field: Section has no HTML_WRAPPER field, required for viewType = html (slot 7, https://ads.example/1)",
                dq.sent.get(0));
    }
}
