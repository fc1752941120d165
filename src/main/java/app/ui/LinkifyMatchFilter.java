/*
 * Linkify transform that ignores the matched text and returns one fixed address, so every link
 * made with it opens the same target.
 */
package app.ui;

import android.text.util.Linkify;

import java.util.regex.Matcher;

public final class LinkifyMatchFilter implements Linkify.TransformFilter {
        public final String iconsUrl = "https://icons8.com";
        @Override
        public final String transformUrl(Matcher match, String url) {
            return iconsUrl;
        }
}
