/*
 * Replaces bracketed smiley tokens in text with inline ImageSpans. A single instance, built by
 * init from the application context, maps each name of a string-array resource to the drawable at
 * the same index. addSmileySpans scans the text with a regex and spans only tokens whose name is
 * in that map. getInstance returns null until init has run.
 */
package com.jalvonex.oularapp.api;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.jalvonex.oularapp.hejiong.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns "[name]" tokens into smiley pictures. The n-th name of R.array.default_smiley_name shows
 * the n-th picture of SMILEY_RES_IDS.
 */
public class SmileyParser {

	private static final int[] SMILEY_RES_IDS = { R.drawable.christree_org, R.drawable.clock_org,
			R.drawable.fuyun_org, R.drawable.gza_org, R.drawable.hearta_org, R.drawable.heia_org,
			R.drawable.k_org, R.drawable.laugh, R.drawable.lazu_org, R.drawable.mb_org,
			R.drawable.music_org, R.drawable.o_org, R.drawable.sada_org, R.drawable.shoutao_org,
			R.drawable.sk_org, R.drawable.sleepya_org, R.drawable.smilea_org, R.drawable.weijin_org,
			R.drawable.wennuanmaozi_org, R.drawable.ye_org };
	/**
	 * Matches '[', then one or more characters that are neither bracket, then ']', and captures
	 * the name. For example, in "hi [smile]!" group 1 is smile, and the match covers the 7
	 * characters of [smile].
	 */
	private static final Pattern TOKEN = Pattern.compile("\\[([^\\[\\]]+)\\]");

	private static SmileyParser sInstance;

	private final Context mContext;
	private final HashMap<String, Integer> mSmileyToRes = new HashMap<String, Integer>();

	public static void init(Context context) {
		// The application context is stored rather than the caller's, so the static instance holds
		// no reference to an Activity.
		sInstance = new SmileyParser(context.getApplicationContext());
	}

	public static SmileyParser getInstance() {
		return sInstance;
	}

	private SmileyParser(Context context) {
		mContext = context;
		String[] names = context.getResources().getStringArray(R.array.default_smiley_name);
		// Pairing stops at the shorter of the two arrays, so extra names or extra pictures are
		// ignored. A repeated name keeps its later index.
		for (int i = 0; i < names.length && i < SMILEY_RES_IDS.length; i++) {
			mSmileyToRes.put(names[i], SMILEY_RES_IDS[i]);
		}
	}

	public CharSequence addSmileySpans(CharSequence text) {
		if (text == null) {
			return null;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = TOKEN.matcher(text);
		while (matcher.find()) {
			Integer resId = mSmileyToRes.get(matcher.group(1));
			if (resId != null) {
				// Unknown names stay as plain text. The span covers the brackets too, so the whole
				// token is drawn as the picture.
				builder.setSpan(new ImageSpan(mContext, resId), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}
}
