/*
 * Service screen for the chair. Its buttons send service commands, run a check, pick a firmware
 * file and send it to the chair. Check and firmware update follow one pattern. A click sets a
 * result field to 0 and a counter to 5, sends the request, then a Handler runnable polls every
 * 1000 ms. Polling stops once onCheckResult or onUpdateFirmwareResult sets the result to 1 (ok) or
 * 2 (error), or once the counter runs out. The update button is enabled only after a check has
 * succeeded and a file has been chosen. updateView mirrors the chair's reported state and code
 * onto the start and code buttons.
 */
package com.zenteVex.iRelax.controls;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteVex.iRelax.CommandName;
import com.zenteVex.iRelax.MainActivity;
import com.zenteVex.iRelax.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ServiceView extends BaseBodyView implements MainActivity.FileChooser {

	public ServiceView(Context context) {
		super(context);
	}

	public ServiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ServiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shared instance, created lazily by getInstance and replaced by resetInstance.
	 */
	static ServiceView view;

	public static ServiceView getInstance(Context context) {
		if (view == null)
			view = new ServiceView(context);
		return view;
	}

	public static void resetInstance(Context context) {
		view = new ServiceView(context);
	}

	@Override
	public void onInflate(Context context) {
		LayoutInflater.from(context).inflate(R.layout.service_view, this, true);
	}

	View service_check;
	View service_update;
	View service_select;
	View service_start;
	View service_code1;
	View service_code2;
	View service_code3;
	View service_return;
	TextView service_path;

	ImageView serviceView_back;

	@Override
	public void onCreate(Context context) {
		super.onCreate(context);
		service_path = (TextView) findViewById(R.id.service_path);

		serviceView_back = (ImageView) findViewById(R.id.func_back);
		serviceView_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getMain().gotoHome();
			}
		});

		service_check = findViewById(R.id.service_check);
		service_check.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Timing: the first poll runs after 1000 ms with the counter at 5. It reposts
				// while the counter is 5, 4, 3, 2 or 1, then reports an error at 0. With no reply,
				// the error appears after about 6 seconds.
				checkCounter = 5;
				checkResult = 0;
				getMain().sendChairCommand(CommandName.Check);
				checkHandler.postDelayed(checkRunnable, 1000);
			}
		});

		service_update = findViewById(R.id.service_update);
		service_update.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Needs a successful check and a chosen path. If the file no longer exists, the
				// click does nothing.
				if (checkResult == 1 && !TextUtils.isEmpty(filePath)) {
					File file = new File(filePath);
					if (file.exists()) {
						// Disabled while the update runs. Each of the runnable's outcomes enables
						// it again.
						service_update.setEnabled(false);
						service_update.setBackgroundResource(R.drawable.service_update_disable);
						updateFirmwareResult = 0;
						updateFirmwareCounter = 5;
						getMain().setMessageBox(R.string.service_update_start);
						try {
							RandomAccessFile f = new RandomAccessFile(file, "r");
							// Reads the whole file into one buffer sized to its length, then
							// closes it in finally, even when the read throws.
							byte[] data = new byte[(int) f.length()];
							try {
								f.read(data);
							} finally {
								f.close();
							}
							getMain().getMassageChair().updateFirmware(data);
							// Polling starts only after updateFirmware returns. If an IOException
							// occurs, a toast shows its message and no poll is scheduled.
							updateFirmwareHandler.postDelayed(updateFirmwareRunnable, 1000);
						} catch (FileNotFoundException e) {
							Toast.makeText(getMain(), e.getMessage(), Toast.LENGTH_LONG).show();
							e.printStackTrace();
						} catch (IOException e) {
							Toast.makeText(getMain(), e.getMessage(), Toast.LENGTH_LONG).show();
							e.printStackTrace();
						}
					}
				}
			}
		});

		service_select = findViewById(R.id.service_select);
		service_select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getMain().showFileChooser(ServiceView.this);

			}
		});

		// Starts disabled. It is enabled by checkRunnable or by onChoose, whichever sees both a
		// successful check and a path.
		service_update.setEnabled(false);
		service_update.setBackgroundResource(R.drawable.service_update_disable);

		service_start = findViewById(R.id.service_start);
		service_start.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.StartStop);

			}
		});

		service_code1 = findViewById(R.id.service_code1);
		service_code1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.Code1);

			}
		});

		service_code2 = findViewById(R.id.service_code2);
		service_code2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.Code2);

			}
		});

		service_code3 = findViewById(R.id.service_code3);
		service_code3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.Code3);

			}
		});

		service_return = findViewById(R.id.service_return);
		service_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getMain().sendChairCommand(CommandName.Enter);

			}
		});

	}

	@Override
	public void onStart() {
		super.onStart();
		getMain().getFunctionButton().selectTab(-1);
		getMain().setApplicationTitle(R.string.service_title);
		getMain().setMessageBox(R.string.service_status);
	}

	@Override
	public void onStop() {
		super.onStop();
		getMain().setApplicationTitleEmpty();
		getMain().setMessageBoxEmpty();
	}

	@Override
	public void onChoose(String path) {
		if (!TextUtils.isEmpty(path)) {
			filePath = path;
			// Shows only the part after the last slash: "/sdcard/fw.bin" gives "fw.bin". With no
			// slash, lastIndexOf gives -1, so the whole path is shown.
			service_path.setText(path.substring(path.lastIndexOf("/") + 1));
			// If the check already succeeded, enable the update now. Otherwise checkRunnable
			// enables it once the check passes.
			if (checkResult == 1) {
				service_update.setBackgroundResource(R.drawable.service_update_off);
				service_update.setEnabled(true);
			}
		}
	}

	String filePath;

	/**
	 * Clears only the chosen file. checkResult and the update button's state are left as they
	 * were.
	 */
	public void reset() {
		filePath = null;
		service_path.setText("");
	}

	int checkCounter;
	/**
	 * Meaning of the values: 0 means waiting, 1 means ok, 2 means error. Only onCheckResult sets 1
	 * or 2.
	 */
	int checkResult;
	private Handler checkHandler = new Handler();
	private Runnable checkRunnable = new Runnable() {
		public void run() {
			// The result is tested before the counter, so a reply that arrives at any point in the
			// window stops polling.
			if (checkResult == 1) {
				getMain().setMessageBox(R.string.service_check_ok);
				if (!TextUtils.isEmpty(filePath)) {
					service_update.setBackgroundResource(R.drawable.service_update_off);
					service_update.setEnabled(true);
				}
				checkCounter = 0;
			} else if (checkResult == 2) {
				getMain().setMessageBox(R.string.service_check_error);
				checkCounter = 0;
			} else {
				// Post-decrement: the comparison uses the value before it is lowered. See the
				// trace at the check click.
				if (checkCounter-- > 0) {
					checkHandler.postDelayed(checkRunnable, 1000);
				} else {
					getMain().setMessageBox(R.string.service_check_error);
				}
			}
		}
	};

	/**
	 * Only records the outcome, and the next poll reacts to it within 1000 ms. A success that
	 * arrives after polling has stopped is still seen by onChoose.
	 */
	public void onCheckResult(boolean isOK) {
		checkResult = isOK ? 1 : 2;
	}

	int updateFirmwareCounter;
	int updateFirmwareResult;
	private Handler updateFirmwareHandler = new Handler();
	private Runnable updateFirmwareRunnable = new Runnable() {
		public void run() {
			// Unlike the check, every ending (ok, error or timeout) re-enables the update button.
			if (updateFirmwareResult == 1) {
				getMain().setMessageBox(R.string.service_update_ok);
				updateFirmwareCounter = 0;
				service_update.setEnabled(true);
				service_update.setBackgroundResource(R.drawable.service_update_off);
			} else if (updateFirmwareResult == 2) {
				getMain().setMessageBox(R.string.service_update_error);
				updateFirmwareCounter = 0;
				service_update.setEnabled(true);
				service_update.setBackgroundResource(R.drawable.service_update_off);
			} else {
				if (updateFirmwareCounter-- > 0) {
					updateFirmwareHandler.postDelayed(updateFirmwareRunnable, 1000);
				} else {
					getMain().setMessageBox(R.string.service_update_error);
					service_update.setEnabled(true);
					service_update.setBackgroundResource(R.drawable.service_update_off);
				}
			}
		}
	};

	public void onUpdateFirmwareResult(boolean isOK) {
		updateFirmwareResult = isOK ? 1 : 2;
	}

	/**
	 * Starts at -1, so the first updateView call with any other code repaints the code buttons.
	 */
	int service_code = -1;

	public void updateView(byte state, byte code) {
		// The state byte is masked to 0..255. Values other than 0 and 1 leave the start button as
		// it was.
		switch (state & 0xff) {
		case 0:
			service_start.setBackgroundResource(R.drawable.service_start_off);
			break;
		case 1:
			service_start.setBackgroundResource(R.drawable.service_start_on);
			break;
		}

		// Repaints only when the code changes: all three go off, then the matching one goes on.
		// Codes outside 1..3 leave all three off.
		if (service_code != code) {
			service_code = code;
			service_code1.setBackgroundResource(R.drawable.service_code1_off);
			service_code2.setBackgroundResource(R.drawable.service_code2_off);
			service_code3.setBackgroundResource(R.drawable.service_code3_off);

			switch (code) {
			case 1:
				service_code1.setBackgroundResource(R.drawable.service_code1_on);
				break;
			case 2:
				service_code2.setBackgroundResource(R.drawable.service_code2_on);
				break;
			case 3:
				service_code3.setBackgroundResource(R.drawable.service_code3_on);
				break;
			}
		}
	}

}
