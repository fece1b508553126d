/*
 * Checks resources. Every body view must inflate and become the mainBody child, and every string
 * named in the main sources must resolve to non-empty text in seven locales.
 */
package com.zenteVex.iRelax;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.zenteVex.iRelax.controls.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;

public class ResourcesTest extends PhoneTest {
	@Before
	public void open() {
		start();
	}

	@Test
	public void everyBodyViewInflatesAndStarts() {
		// Running: the first frame turns the power on, the second makes InfoView the body.
		phone.command("status F1 04 14 05 03");
		phone.command("status F1 04 14 05 03");
		MainActivity main = (MainActivity) phone.activity;
		ViewGroup body = (ViewGroup) phone.view("mainBody");
		assertSame(InfoView.getInstance(main), body.getChildAt(0));
		// Each view's singleton is set as the body in turn and must be the only child shown
		// afterwards.
		for (BaseView view : new BaseView[] { AdjustView.getInstance(main), BlankView.getInstance(main),
				CallView.getInstance(main), FuncAutoView.getInstance(main), FuncCusBackView.getInstance(main),
				FuncCusBodyView.getInstance(main), FuncOtherView.getInstance(main), FuncPressureView.getInstance(main),
				PowerView.getInstance(main), SettingsLanguageView.getInstance(main), SettingsView.getInstance(main),
				ServiceView.getInstance(main), SettingsVolumeView.getInstance(main), InfoView.getInstance(main) }) {
			main.setBodyView(view);
			assertSame(view, body.getChildAt(0));
		}
		// Settling lets the views' posted work run, so a failure in a started page shows up inside
		// this test.
		phone.settle(500);
	}

	@Test
	public void everyUsedStringResolvesInAllLanguages() throws Exception {
		Set<String> used = new TreeSet<String>();
		// Matches Java R.string.name and XML @string/name; group 2 is the resource name.
		Pattern ref = Pattern.compile("(R\\.string\\.|@string/)(\\w+)");
		try (Stream<Path> files = Files.walk(Paths.get("src/main"))) {
			// Walks src/main relative to the working directory. R.java is skipped, since it
			// declares every string whether it is used or not.
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator)
				if (file.toString().matches(".*\\.(java|xml)") && !file.endsWith("R.java"))
					for (Matcher m = ref.matcher(new String(Files.readAllBytes(file), "UTF-8")); m.find();)
						used.add(m.group(2));
		}
		// Guards against a wrong working directory, which would find no files and let the loop
		// below pass with nothing checked.
		assertFalse(used.isEmpty());
		for (Locale locale : new Locale[] { Locale.US, Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE,
				Locale.KOREAN, Locale.FRENCH, Locale.GERMAN, Locale.ITALIAN }) {
			Configuration config = new Configuration(phone.activity.getResources().getConfiguration());
			config.setLocale(locale);
			Context context = phone.activity.createConfigurationContext(config);
			for (String name : used)
				assertFalse(locale + " " + name, context.getString(R.string.class.getField(name).getInt(null)).isEmpty());
		}
	}
}
