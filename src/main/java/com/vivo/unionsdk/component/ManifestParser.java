/*
 * Reads a manifest-style XML stream with a pull parser and collects its components, intent filters
 * and meta-data entries into a ManifestConfig. A single loop handles start tags one at a time. Two
 * locals carry state between tags: the component opened most recently and the intent filter opened
 * most recently, so child tags fill in whichever filter came last. Every tag name and attribute
 * key comes from Utf8XorDecoder.decode, and a token in names and schemes is swapped for the
 * caller's package name. Any exception yields null, and the stream is closed on every path that
 * enters the try block.
 */
package com.vivo.unionsdk.component;

import android.content.Context;
import android.content.IntentFilter;
import android.os.PatternMatcher;
import android.text.TextUtils;
import android.util.Xml;

import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.unionsdk.SdkUtils;
import com.vivo.unionsdk.Logger;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ManifestParser {
    /**
     * Returns null at once for a null stream. Otherwise the stream is consumed and closed before
     * the method returns, whether parsing succeeds or fails.
     */
    public static ManifestConfig parse(Context context, InputStream manifestXml) {
        if (manifestXml == null) {
            return null;
        }
        ManifestConfig manifestConf = new ManifestConfig();
        try {
            XmlPullParser parser = Xml.newPullParser();
            // The input encoding name is also produced by the decoder rather than written
            // literally.
            parser.setInput(manifestXml, Utf8XorDecoder.decode("", ""));
            int eventType = parser.getEventType();
            ComponentInfo currComponent = null;
            IntentFilter currentFilter = null;
            // Only START_TAG events do any work. END_TAG is ignored, so currComponent and
            // currentFilter keep pointing at the last opened element until a later start tag
            // replaces them.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tag = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (Utf8XorDecoder.decode("", "").equals(tag)) {
                            String name = parser.getAttributeValue(null, Utf8XorDecoder.decode("", ""));
                            if (!TextUtils.isEmpty(name)) {
                                // Each occurrence of the decoded token in the name is replaced
                                // with the host package name. An empty or missing name is kept
                                // unchanged.
                                name = name.replace(Utf8XorDecoder.decode("", ""), context.getPackageName());
                            }
                            currComponent = new ActivityEntry(name);
                            boolean isEnabled = SdkUtils.isEnabled(parser.getAttributeValue(null, Utf8XorDecoder.decode("", "")), true);
                            // When SdkUtils.isEnabled returns false (the default passed here is
                            // true), the entry goes through addActivity. Otherwise it goes through
                            // addLauncherActivity and also gets a theme resource id.
                            if (!isEnabled) {
                                manifestConf.addActivity((ActivityEntry) currComponent);
                            } else {
                                manifestConf.addLauncherActivity((ActivityEntry) currComponent);
                                String iconName = parser.getAttributeValue(null, Utf8XorDecoder.decode("", ""));
                                int theme = 0;
                                if (!TextUtils.isEmpty(iconName)) {
                                    // Keeps only the text after the last separator. If the
                                    // separator is absent, lastIndexOf gives -1, so the substring
                                    // starts at 0 and the whole string is kept.
                                    String iconName2 = iconName.substring(iconName.lastIndexOf(Utf8XorDecoder.decode("", "")) + 1, iconName.length());
                                    if (!TextUtils.isEmpty(iconName2)) {
                                        // getIdentifier returns 0 when no resource matches, so
                                        // theme stays 0 both then and when the attribute is
                                        // missing or empty.
                                        theme = context.getResources().getIdentifier(iconName2, Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
                                    }
                                }
                                ((ActivityEntry) currComponent).setTheme(theme);
                            }
                        } else if (Utf8XorDecoder.decode("", "").equals(tag)) {
                            String name2 = parser.getAttributeValue(null, Utf8XorDecoder.decode("", ""));
                            // Built as an ActivityEntry so that intent filters nested in this
                            // element attach to it. It is recorded in the config only when
                            // isEnabled returns false.
                            currComponent = new ActivityEntry(name2);
                            boolean isEnabled2 = SdkUtils.isEnabled(parser.getAttributeValue(null, Utf8XorDecoder.decode("", "")), true);
                            if (!isEnabled2) {
                                manifestConf.addReceiver((ActivityEntry) currComponent);
                            }
                        } else if (Utf8XorDecoder.decode("", "").equals(tag)) {
                            String name3 = parser.getAttributeValue(null, Utf8XorDecoder.decode("", ""));
                            // A plain ComponentInfo is not an ActivityEntry, so filters opened
                            // inside this element are built but attached to nothing.
                            currComponent = new ComponentInfo(name3);
                            boolean isEnabled3 = SdkUtils.isEnabled(parser.getAttributeValue(null, Utf8XorDecoder.decode("", "")), true);
                            if (!isEnabled3) {
                                manifestConf.addService((ComponentInfo) currComponent);
                            }
                        } else if (Utf8XorDecoder.decode("", "").equals(tag)) {
                            currentFilter = new IntentFilter();
                            // The filter is attached only when the current component is an
                            // ActivityEntry. Otherwise it still becomes currentFilter and receives
                            // the following child tags, but it ends up in no entry.
                            if (currComponent instanceof ActivityEntry) {
                                ((ActivityEntry) currComponent).addIntentFilter(currentFilter);
                            }
                        } else if (Utf8XorDecoder.decode("", "").equals(tag)) {
                            String action = parser.getAttributeValue(null, Utf8XorDecoder.decode("", ""));
                            // If this tag appears before any filter tag, currentFilter is null.
                            // The resulting NullPointerException is caught below, and the whole
                            // parse returns null.
                            currentFilter.addAction(action);
                        } else if (Utf8XorDecoder.decode("", "").equals(tag)) {
                            String category = parser.getAttributeValue(null, Utf8XorDecoder.decode("", ""));
                            currentFilter.addCategory(category);
                        } else if (Utf8XorDecoder.decode("", "").equals(tag)) {
                            String scheme = parser.getAttributeValue(null, Utf8XorDecoder.decode("", ""));
                            if (!TextUtils.isEmpty(scheme)) {
                                scheme = scheme.replace(Utf8XorDecoder.decode("", ""), context.getPackageName());
                                // A scheme is added only when the attribute is non-empty, after
                                // the package-name substitution.
                                currentFilter.addDataScheme(scheme);
                            }
                            String host = parser.getAttributeValue(null, Utf8XorDecoder.decode("", ""));
                            if (!TextUtils.isEmpty(host)) {
                                // Passing a null port registers the host as an authority without a
                                // port.
                                currentFilter.addDataAuthority(host, null);
                            }
                            String path = parser.getAttributeValue(null, Utf8XorDecoder.decode("", ""));
                            if (!TextUtils.isEmpty(path)) {
                                // The path must match exactly, not as a prefix or glob.
                                currentFilter.addDataPath(path, PatternMatcher.PATTERN_LITERAL);
                            }
                        } else if (Utf8XorDecoder.decode("", "").equals(tag)) {
                            String name4 = parser.getAttributeValue(null, Utf8XorDecoder.decode("", ""));
                            currComponent = new ComponentInfo(name4);
                            // Unlike the other component kinds, this entry is added
                            // unconditionally, with no enabled check.
                            manifestConf.addProvider((ComponentInfo) currComponent);
                        } else if (Utf8XorDecoder.decode("", "").equals(tag)) {
                            String name5 = parser.getAttributeValue(null, Utf8XorDecoder.decode("", ""));
                            String value = parser.getAttributeValue(null, Utf8XorDecoder.decode("", ""));
                            // For one specific name, the attribute value is ignored and replaced
                            // by a fixed decoded constant.
                            if (Utf8XorDecoder.decode("", "").equals(name5)) {
                                value = String.valueOf(Utf8XorDecoder.decode("", ""));
                            }
                            ManifestEntry meta = new ManifestEntry(name5, value);
                            manifestConf.addMetaData(meta);
                            currComponent = meta;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Parser and I/O errors, including the null-filter case above, are logged, and the
            // partly filled config is discarded.
            Logger.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""), e);
            return null;
        } finally {
            try {
                // Errors while closing are swallowed so they cannot replace the value being
                // returned.
                if (manifestXml != null) {
                    manifestXml.close();
                }
            } catch (IOException e2) {
            }

        }
        return manifestConf;
    }
}
