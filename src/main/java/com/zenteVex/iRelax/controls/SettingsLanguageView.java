/*
 * Shows a scrollable list of ten language items and lets the user pick one. Each item's click
 * handler runs the same three steps: it highlights the item through resetBackgroundColor, stores a
 * short code with saveLanguage, and passes a Locale to the main activity's setLanguage. onCreate
 * ends by highlighting the item that matches Locale.getDefault(). onStart and onStop set and clear
 * the shared title and message box. One instance is kept in the static view field and handed out
 * by getInstance.
 */
package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenteVex.iRelax.MainActivity;
import com.zenteVex.iRelax.R;

import java.util.Locale;

public class SettingsLanguageView extends BaseBodyView
{
	/**
	 * Creates the shared instance on the first call; later calls return that same object and
	 * ignore the context passed in.
	 */
	public static SettingsLanguageView getInstance(Context context)
	{
		if (view == null)
			view = new SettingsLanguageView(context);
		return view;
	}

	/**
	 * Replaces the shared instance even if one exists, and binds the new one to the given activity
	 * with setMain.
	 */
	public static void resetInstance(MainActivity context)
	{
		view = new SettingsLanguageView(context);
		view.setMain(context);
	}

	public SettingsLanguageView(Context context)
	{
		super(context);
	}

	public SettingsLanguageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SettingsLanguageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onInflate(Context context)
	{
		// Inflates with attachToRoot true, so the layout's views become children of this view and
		// the findViewById lookups in onCreate can find them.
		LayoutInflater.from(context).inflate(R.layout.settings_langeuage_view, this, true);
	}

	@Override
	public void onCreate(Context context)
	{
		super.onCreate(context);
		languageListPanel = (ScrollView)findViewById(R.id.languageListPanel);
		langeuageView_image = (Button)findViewById(R.id.langeuageView_image);
		volumeView_image = (Button)findViewById(R.id.volumeView_image);

		// Returns false so the touch is not consumed and the ScrollView still scrolls; each touch
		// event only pushes back the activity's action timeout.
		languageListPanel.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				getMain().resetActionTimeout();
				Log.i("LANG", "languageListPanel");
				return false;
			}
		});
		// Moves sideways to the shared volume page rather than going back, then restarts the
		// action timeout.
		volumeView_image.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getMain().setBodyView(SettingsVolumeView.getInstance(getMain()));
				getMain().resetActionTimeout();
			}
		});
		// Back button
		settingsView_back = (ImageView)findViewById(R.id.func_back);
		settingsView_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getMain().backBodyView();
			}
		});

		langeuage_zh = (TextView)findViewById(R.id.langeuage_zh);
		langeuage_zh.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				resetBackgroundColor(v);
				saveLanguage("zh");
				Log.i("LANG", "saveLanguage -zh");
				getMain().setLanguage(Locale.CHINA);
			}
		});

		langeuage_tw = (TextView)findViewById(R.id.langeuage_tw);
		langeuage_tw.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resetBackgroundColor(v);
				saveLanguage("tw");
				getMain().setLanguage(Locale.TAIWAN);
			}
		});

		langeuage_en = (TextView)findViewById(R.id.langeuage_en);
		langeuage_en.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resetBackgroundColor(v);
				saveLanguage("en");
				getMain().setLanguage(Locale.US);
			}
		});

		langeuage_ko = (TextView)findViewById(R.id.langeuage_ko);
		langeuage_ko.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resetBackgroundColor(v);
				saveLanguage("ko");
				getMain().setLanguage(Locale.KOREAN);
			}
		});

		langeuage_fr = (TextView)findViewById(R.id.langeuage_fr);
		langeuage_fr.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resetBackgroundColor(v);
				saveLanguage("fr");
				getMain().setLanguage(Locale.FRENCH);
			}
		});

		langeuage_ge = (TextView)findViewById(R.id.langeuage_ge);
		langeuage_ge.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resetBackgroundColor(v);
				// The stored code is this view's own key "ge", while the Locale passed on is
				// Locale.GERMAN with language "de"; "tw", "sp" and "po" differ from their locales'
				// language codes in the same way.
				saveLanguage("ge");
				getMain().setLanguage(Locale.GERMAN);
			}
		});

		langeuage_it = (TextView)findViewById(R.id.langeuage_it);
		langeuage_it.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resetBackgroundColor(v);
				saveLanguage("it");
				getMain().setLanguage(Locale.ITALIAN);
			}
		});

		langeuage_sp = (TextView)findViewById(R.id.langeuage_sp);
		langeuage_sp.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resetBackgroundColor(v);
				saveLanguage("sp");
				// Spanish, Portuguese and Russian have no Locale constant, so language-only
				// locales are built here, and the default check below builds equal ones to match
				// them.
				getMain().setLanguage(new Locale("es"));
			}
		});

		langeuage_po = (TextView)findViewById(R.id.langeuage_po);
		langeuage_po.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resetBackgroundColor(v);
				saveLanguage("po");
				getMain().setLanguage(new Locale("pt"));
			}
		});

		langeuage_ru = (TextView)findViewById(R.id.langeuage_ru);
		langeuage_ru.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				resetBackgroundColor(v);
				saveLanguage("ru");
				getMain().setLanguage(new Locale("ru"));
			}
		});

		// By default, current language will set background
		Locale currentLocale = Locale.getDefault();
		// Locale.equals compares language, country and variant exactly, so a default of fr_FR does
		// not equal Locale.FRENCH and en_GB does not equal Locale.US; every unmatched default,
		// Locale.CHINA included, reaches the last branch and highlights the Chinese item.
		if (currentLocale.equals(Locale.TAIWAN))
			resetBackgroundColor(langeuage_tw);
		else if (currentLocale.equals(Locale.US))
			resetBackgroundColor(langeuage_en);
		else if (currentLocale.equals(Locale.FRENCH))
			resetBackgroundColor(langeuage_fr);
		else if (currentLocale.equals(Locale.GERMAN))
			resetBackgroundColor(langeuage_ge);
		else if (currentLocale.equals(Locale.ITALIAN))
			resetBackgroundColor(langeuage_it);
		else if (currentLocale.equals(Locale.KOREAN))
			resetBackgroundColor(langeuage_ko);
		else if (currentLocale.equals(new Locale("es")))
			resetBackgroundColor(langeuage_sp);
		else if (currentLocale.equals(new Locale("pt")))
			resetBackgroundColor(langeuage_po);
		else if (currentLocale.equals(new Locale("ru")))
			resetBackgroundColor(langeuage_ru);
		else
			resetBackgroundColor(langeuage_zh);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Sets this page's title and status text and restarts the action timeout each time the
		// page starts.
		getMain().setApplicationTitle(R.string.settingslanguage_title);
		getMain().setMessageBox(R.string.settingslanguage_status);
		getMain().resetActionTimeout();
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Clears what onStart put in the shared title and message box.
		getMain().setApplicationTitleEmpty();
		getMain().setMessageBoxEmpty();
	}

	/**
	 * Resets all ten items to the default background, then highlights only the chosen one, so
	 * exactly one item is highlighted afterwards; selected must not be null.
	 */
	private void resetBackgroundColor(View selected)
	{
		langeuage_zh.setBackgroundResource(R.drawable.setting_item_bg_default);
		langeuage_tw.setBackgroundResource(R.drawable.setting_item_bg_default);
		langeuage_ko.setBackgroundResource(R.drawable.setting_item_bg_default);
		langeuage_en.setBackgroundResource(R.drawable.setting_item_bg_default);
		langeuage_fr.setBackgroundResource(R.drawable.setting_item_bg_default);
		langeuage_ge.setBackgroundResource(R.drawable.setting_item_bg_default);
		langeuage_it.setBackgroundResource(R.drawable.setting_item_bg_default);
		langeuage_sp.setBackgroundResource(R.drawable.setting_item_bg_default);
		langeuage_po.setBackgroundResource(R.drawable.setting_item_bg_default);
		langeuage_ru.setBackgroundResource(R.drawable.setting_item_bg_default);
		selectedView = selected;
		selectedView.setBackgroundResource(R.drawable.setting_item_bg);
	}

	/**
	 * Writes the key "language" in the "chairapp_data" file, in private mode. commit() is
	 * synchronous, so the value is on disk before the locale switch that follows.
	 */
	void saveLanguage(String language)
	{
		SharedPreferences myData = getMain().getSharedPreferences("chairapp_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor dataEditor = myData.edit();
		dataEditor.putString("language", language);
		dataEditor.commit();
	}

	/**
	 * Shared instance behind getInstance and resetInstance.
	 */
	static SettingsLanguageView view;

	Button langeuageView_image;
	Button volumeView_image;

	ImageView settingsView_back;

	TextView langeuage_zh, langeuage_tw, langeuage_en, langeuage_ko, langeuage_fr, langeuage_ge, langeuage_it, langeuage_sp, langeuage_po,
			langeuage_ru;

	/**
	 * Static, so it is shared by every instance of this class; each onCreate reassigns it through
	 * the default highlight.
	 */
	static View selectedView;
	ScrollView languageListPanel;

}
