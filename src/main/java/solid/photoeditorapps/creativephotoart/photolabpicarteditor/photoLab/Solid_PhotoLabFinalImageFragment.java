/*
 * Shows the picture held in Solid_CommonUtilities.FinalBitmap in a GPUImageView under a chain of
 * tone-curve, contrast, brightness, saturation and vignette filters. It lets the user lay emoji,
 * text-art and typed-text stickers over the picture, and saves the result as a JPEG. onCreate
 * binds the views, builds the sticker strips from the emoji and text asset folders, and calls
 * setFilters, which attaches one shared filter group whose members are later retuned in place. One
 * slider drives whichever adjustment sliderTool names, and each value is kept in a Prev field so
 * it comes back when that tool is reopened. Curve presets load through the static
 * initCurveFilterToolBar, which relies on static fields filled during onCreate. Saving lays the
 * drawing container's cache over a capture of the GPU view, writes a file under external storage,
 * asks for a media scan and opens Solid_Preview.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.photoLab;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.R;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.Solid_GPUImageFilterTools;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.Solid_Preview;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.color.Solid_ColorPicker;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.courveFilters.Solid_EffectService;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.courveFilters.Solid_FilterAdapter;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.courveFilters.Solid_FilterEffect;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.util.Solid_CommonUtilities;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.util.Solid_ListDataBinder;
import solid.photoeditorapps.creativephotoart.photolabpicarteditor.util.Solid_StickerView;

/**
 * The activity is the click listener for the header buttons, the bottom tool buttons and the
 * twelve curve-set buttons, and the listener for the shared adjustment slider. The handlers branch
 * on the view id or on sliderTool.
 */
public class Solid_PhotoLabFinalImageFragment extends Activity implements OnClickListener,
        SeekBar.OnSeekBarChangeListener {

	LinearLayout LL_AddText;
	public static LinearLayout StickerCategory;
	public static LinearLayout fragment_Blur;
	TextView txtProgressValue;
	public static ImageView imgReset;
	public static ImageView imgButtonImage;
	ImageView ic_clear;
	public static RelativeLayout MainContainerArea;
	public static LinearLayout LL_TextMainLayout;
	public static LinearLayout LL_Sticker;
	LinearLayout LL_Text;
	LinearLayout LL_Curve;
	public static LinearLayout LL_FilterSubMenu;
	public static LinearLayout LL_FilterMainMenu;
	public static LinearLayout LL_FilterMenu;
	public static LinearLayout LL_ABC;
	public static LinearLayout LL_MainMenu;
	public static View MainMenu;
	/**
	 * Static so that the static initCurveFilterToolBar and its item-click handlers can reach it.
	 * It holds the adapter built for the most recently loaded curve set, and the handlers read and
	 * update its selected position.
	 */
	static Solid_FilterAdapter adapter;
	/**
	 * onCreate first fills this with getLocalFilters, and each initCurveFilterToolBar call
	 * replaces it with the chosen set. Positions tapped in curveList index into whatever list it
	 * holds at click time.
	 */
	static List<Solid_FilterEffect> filters;
	static HListView curveList;
	/**
	 * First member of filterGroup. A tapped curve item replaces its curve from a raw resource, and
	 * each setFilters call swaps in a new, fresh instance.
	 */
	static GPUImageToneCurveFilter curveFilter;
	public static String CategoryName = "Sticker";
	/**
	 * The one group the GPU view renders. Its members are changed in place, and the curve handlers
	 * pass it to setFilter again so the new curve is drawn.
	 */
	static GPUImageFilterGroup filterGroup;
	static GPUImageView MainGPUImageView;
	public static int Counter = 0;
	/**
	 * Last set number given to initCurveFilterToolBar. The acv buttons only pass 1 to 12.
	 */
	public static int selectedCurveSet = 1;
	private static int DisplayHeight;
	/**
	 * Stickers in the order they were added. onTop moves a sticker to the end and onDeleteClick
	 * takes it out. onCreate creates this list before it builds the sticker strips, so every strip
	 * click finds it ready.
	 */
	public static ArrayList<View> mViews;
	/**
	 * The sticker now in edit mode. It is null until the first sticker is added, which is why
	 * setCurrentEdite and hideview check for null first.
	 */
	public static Solid_StickerView mCurrent;

	static ImageView img_acv1, img_acv2, img_acv3, img_acv4, img_acv5,
			img_acv6, img_acv7, img_acv8, img_acv9, img_acv10, img_acv11,
			img_acv12;

	/**
	 * Set to this activity in onCreate. The static curve code uses it to build adapters and to
	 * open the raw curve files.
	 */
	private static Context mContext;
	FrameLayout drawing_view_container;

	public static RelativeLayout sticker_view;

	static LinearLayoutManager layoutManager;
	private RelativeLayout stextlay;
	private LinearLayout ohterLay;
	private ImageView font;
	private ImageView color;
	private LinearLayout editorLay;
	private EditText edit;
	private ImageView editDone;

	private ImageView colorOk;
	private LinearLayout colorLay;
	private Solid_ColorPicker colorPicker;
	private ImageView img;
	HorizontalScrollView emojiScroll;
	HorizontalScrollView textScroll;
	LinearLayout emojiLay;
	LinearLayout textLay;
	String[] emoji;
	String[] text;
	private ListView fontList;
	public static LinearLayout fontLay;
	Solid_ListDataBinder fontAdapter;
	ArrayList<String> FontsArrayList;
	ArrayList<String> ColorArrayList;
	int myColor;
	private ImageView stikrOk;
	private SeekBar seek;
	public static TextView mytex;
	ImageView imgTemp;
	LinearLayout LL_Brightness, LL_Contrast, LL_Saturation,
			LL_Vignette;
	/**
	 * The same bitmap object as FinalBitmap, put here by CurveImage. Each curve adapter built in
	 * initCurveFilterToolBar receives it.
	 */
	private static Bitmap smallImageBackgroud;

	/**
	 * Each adjuster wraps one filter and turns a slider value into that filter's parameter.
	 * setFilters rebuilds all four so they always point at the filters currently in filterGroup.
	 */
	private Solid_GPUImageFilterTools.FilterAdjuster mContrastFilterAdjuster;
	private Solid_GPUImageFilterTools.FilterAdjuster mBrightnessFilterAdjuster;
	private Solid_GPUImageFilterTools.FilterAdjuster mSaturationFilterAdjuster;
	private Solid_GPUImageFilterTools.FilterAdjuster mVignetteFilterAdjuster;
	/**
	 * The last slider value for each tool, put back into the slider when that tool is picked
	 * again. Brightness, contrast and saturation start at 50 and vignette at 75. imgReset restores
	 * all of these starts, and ic_clear restores the start of the active tool.
	 */
	int PrevBrightness = 50, PrevContrast = 50, PrevCurve = 0,
			PrevCurvePosition = 0, PrevOpacity = 255, PrevSaturation = 50,
			PrevVignette = 75;
	GPUImageContrastFilter contrastFilter;
	GPUImageBrightnessFilter brightnessFilter;
	GPUImageVignetteFilter vignetteFilter;
	GPUImageSaturationFilter saturationFilter;
	/**
	 * Names the adjustment the shared slider controls. onProgressChanged compares it exactly,
	 * while the ic_clear branch compares it ignoring case.
	 */
	String sliderTool = "";
	String applicationName;
	String mytext;
	/**
	 * Set by createFolder just before a save. getOutPutPath reads it, so no file path can be built
	 * before createFolder has run.
	 */
	private File GalleryFolder;
	String path;
	File file;
	ProgressDialog dia;
	Boolean textflag = true;

	/**
	 * Lets the pre-draw listener do its one-time setup only on the first pass. Afterwards the
	 * listener only lets drawing go ahead.
	 */
	boolean flagimgtemp = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.solid_activity_photo_lab_final_image_fragment);
		// Stored first because the static curve code and the sticker strips depend on a live
		// context.
		mContext = this;
		// Start-up list. The curve set buttons later replace it with one of the numbered sets.
		filters = Solid_EffectService.getInst().getLocalFilters();
		// Order matters here. headerControls binds the slider and header, FindControls binds the
		// GPU view and the menu container, and findViews binds the text overlay.
		// InflateBottomMenuLayout and setFilters further down need the views FindControls found.
		headerControls();
		FindControls();
		findViews();

		emojiScroll = (HorizontalScrollView) findViewById(R.id.emojiScroll);
		textScroll = (HorizontalScrollView) findViewById(R.id.textScroll);
		emojiLay = (LinearLayout) findViewById(R.id.emojiLay);
		textLay = (LinearLayout) findViewById(R.id.textLay);

		// Created before the strips are built, since any strip click adds to it through
		// addSticker.
		mViews = new ArrayList<View>();

		RelativeLayout back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Listing or strip failures are only logged, which leaves the strips empty. An IOException
		// thrown inside setEmoji also skips setText, because both run in the same try.
		try {
			emoji = getAssets().list("emoji");
			text = getAssets().list("text");
			setEmoji();
			setText();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		DisplayHeight = display.getHeight() - 320;

		imgTemp = (ImageView) findViewById(R.id.imgTemp);

		RelativeLayout.LayoutParams layoutParams = null;
		layoutParams = new RelativeLayout.LayoutParams(
				Solid_CommonUtilities.FinalBitmap.getWidth(),
				Solid_CommonUtilities.FinalBitmap.getHeight());

		// imgTemp shows the bitmap first so that layout produces a draw pass, and the pre-draw
		// listener below hooks into that pass.
		imgTemp.setImageBitmap(Solid_CommonUtilities.FinalBitmap);
		// On the first draw, size the container to the bitmap and hand the image to the GPU view
		imgTemp.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						// Runs once. Later draws skip the block.
						if (flagimgtemp == true) {
							flagimgtemp = false;
							// Asks for a container exactly the bitmap's pixel size, centred.
							// mergeAndSave creates its overlay at the container's size, so the
							// saved image follows this size. For example, a 720 x 960 bitmap asks
							// for a 720 x 960 container.
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									Solid_CommonUtilities.FinalBitmap.getWidth(),
									Solid_CommonUtilities.FinalBitmap.getHeight());
							lp.gravity = Gravity.CENTER;
							drawing_view_container.setLayoutParams(lp);
							// The placeholder is hidden once the GPU view has been given the same
							// bitmap to render.
							imgTemp.setVisibility(View.GONE);
							MainGPUImageView
									.setImage(Solid_CommonUtilities.FinalBitmap);

						}
						// Returning true lets every draw proceed, including the first one that ran
						// the setup.
						return true;
					}
				});

		// The cache is turned on here so that mergeAndSave can later read getDrawingCache from
		// this container.
		drawing_view_container.setDrawingCacheEnabled(true);
		drawing_view_container.buildDrawingCache();
		// Inflating the bottom menu binds the curve list and the acv buttons that
		// initCurveFilterToolBar and onClick use.
		InflateBottomMenuLayout();

		// CurveImage has to run before any curve set is opened, because every curve adapter
		// receives smallImageBackgroud. setFilters then attaches the filter group to the GPU view.
		CurveImage();
		setFilters();

	}

	private void findViews() {
		stextlay = (RelativeLayout) findViewById(R.id.stextlay);
		editorLay = (LinearLayout) findViewById(R.id.editor_lay);
		edit = (EditText) findViewById(R.id.edit);
		editDone = (ImageView) findViewById(R.id.edit_done);
		mytex = (TextView) findViewById(R.id.mytex);

		ohterLay = (LinearLayout) findViewById(R.id.ohter_lay);
		stikrOk = (ImageView) findViewById(R.id.stikr_ok);
		seek = (SeekBar) findViewById(R.id.seek);
		font = (ImageView) findViewById(R.id.font);
		color = (ImageView) findViewById(R.id.color);
		fontLay = (LinearLayout) findViewById(R.id.font_lay);
		fontList = (ListView) findViewById(R.id.font_list);
		colorLay = (LinearLayout) findViewById(R.id.color_lay);
		colorOk = (ImageView) findViewById(R.id.color_ok);
		colorPicker = (Solid_ColorPicker) findViewById(R.id.colorPicker);
		img = (ImageView) findViewById(R.id.img);
		// Sets the gradient drawable the picker samples from and the marker drawn at the picked
		// point.
		colorPicker.setGradientView(R.drawable.color_picker);
		colorPicker.setColorPicker(R.drawable.rectangle_color_circle);
		// The font list shows every file name in the fonts asset folder. If listing fails, the
		// error is only logged and the list has no adapter.
		try {
			String fontNames[] = getAssets().list("fonts");
			fontAdapter = new Solid_ListDataBinder(this, fontNames);
			fontList.setAdapter(fontAdapter);
		} catch (IOException e) {
			e.printStackTrace();
		}

		font.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				fontLay.setVisibility(View.VISIBLE);
			}
		});

		stikrOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Renders the styled preview text into its drawing cache and copies that cache
				// into a new bitmap. The copy is taken before the cache is turned off, because
				// turning it off discards the cache.
				mytex.setDrawingCacheEnabled(true);
				Bitmap bp = Bitmap.createBitmap(mytex.getDrawingCache());
				mytex.setDrawingCacheEnabled(false);

				// The text overlay closes, and the captured bitmap becomes an ordinary sticker
				// through addSticker.
				stextlay.setVisibility(View.GONE);

				if (bp != null) {
					addSticker(bp);
				} else {
					Toast.makeText(Solid_PhotoLabFinalImageFragment.this,
							"Error ", Toast.LENGTH_SHORT).show();
				}
			}
		});

		color.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				colorLay.setVisibility(View.VISIBLE);
			}
		});

		colorPicker
				.setColorSelectedListener(new Solid_ColorPicker.ColorSelectedListener() {

					@Override
					public void onColorSelected(int color, boolean isTapUp) {

						// Only the swatch follows the picker live. The text colour waits in
						// myColor until colorOk confirms it.
						img.setBackgroundColor(color);
						myColor = color;
					}
				});
		colorOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				colorLay.setVisibility(View.GONE);
				mytex.setTextColor(myColor);
				// prevColor records the confirmed colour so that onBackPressed can fall back to
				// it.
				prevColor = myColor;

			}
		});

		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				// Text size is the progress plus 10, in scaled pixels. For example, progress 20
				// gives size 30. Progress 0 leaves the size unchanged.
				if (progress != 0) {

					mytex.setTextSize(progress + 10);
				}
			}
		});

		editDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// textCounter is the field's length, kept up to date by the TextWatcher below, so
				// 0 means the field is empty and the user is asked for text instead.
				if (textCounter != 0) {

					mytext = edit.getText().toString();

					editorLay.setVisibility(View.GONE);
					ohterLay.setVisibility(View.VISIBLE);
					// Each confirmed entry restarts the style step with the slider at 30, size 30
					// and black text. prevColor is reset to black too, so a later back press from
					// the colour panel gives black.
					seek.setProgress(30);
					mytex.setTextSize(30.0f);
					mytex.setTextColor(Color.BLACK);
					myColor = Color.BLACK;
					prevColor = myColor;
					mytex.setText(mytext);
				} else {
					Toast.makeText(Solid_PhotoLabFinalImageFragment.this,
							"Enter Text", Toast.LENGTH_SHORT).show();

				}
			}
		});

		edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Only the new length is kept. The text itself is read from the field when done is
				// pressed.
				textCounter = s.length();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// These listeners do nothing on purpose. Setting a click listener makes each overlay panel
		// clickable, so taps on it are used up there instead of reaching the views underneath.
		colorLay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		fontLay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		ohterLay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		editorLay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		stextlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

	@SuppressWarnings("deprecation")
	private void setText() {
		// Clearing first means a rebuild never duplicates entries.
		textLay.removeAllViews();

		int j = 0;

		for (j = 0; j < text.length; j++) {

			// Each entry is a FrameLayout holding a sticker_bg background image with the asset
			// image on top. The asset image carries the click handler.
			final ImageView imageView = new ImageView(getApplicationContext());
			imageView.setId(j);
			imageView.setPadding(10, 10, 10, 10);

			ImageView img;
			FrameLayout frm;
			img = new ImageView(getApplicationContext());
			img.setImageResource(R.drawable.sticker_bg);
			frm = new FrameLayout(getApplicationContext());
			img.setPadding(8, 8, 8, 8);

			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			frm.setLayoutParams(lp1);
			// If one asset fails to decode, the error is only logged and that entry is left
			// without a picture. The loop goes on to the next file.
			try {
				imageView.setImageBitmap(getBitmapFromAsset("text",
						text[j].toString()));
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A fixed 120 by 120 pixel box with 10 pixels on the left and 20 on the right. The
			// same params object is given to both the asset image and its background, so they line
			// up.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					120, 120);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			lp.leftMargin = 10;
			lp.rightMargin = 20;
			imageView.setLayoutParams(lp);
			img.setLayoutParams(lp);
			// The loop index is copied into a final local so each click handler keeps its own
			// position. For example, the third entry always reloads text[2].
			final int pos = j;
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d("tag", "click");
					Bitmap stickerBitmap;
					try {
						stickerBitmap = getBitmapFromAsset("text", text[pos].toString());

						// hideview ends edit mode on the current sticker before the new one
						// becomes current.
						hideview();
						addSticker(stickerBitmap);
					} catch (IOException e) {
						Toast.makeText(getApplicationContext(),
								"sorry not catch emoji", Toast.LENGTH_LONG)
								.show();
					}

				}
			});

			// A FrameLayout draws later children above earlier ones, so the background is added
			// first and the asset image second.
			frm.addView(img);

			frm.addView(imageView);

			textLay.addView(frm);

		}

	}

	@SuppressWarnings("deprecation")
	private void setEmoji() throws IOException {
		emojiLay.removeAllViews();

		int j = 0;

		for (j = 0; j < emoji.length; j++) {

			final ImageView imageView = new ImageView(getApplicationContext());
			imageView.setId(j);
			imageView.setPadding(10, 10, 10, 10);

			ImageView img;
			FrameLayout frm;
			img = new ImageView(getApplicationContext());
			img.setImageResource(R.drawable.sticker_bg);
			frm = new FrameLayout(getApplicationContext());
			img.setPadding(8, 8, 8, 8);

			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			frm.setLayoutParams(lp1);

			// Unlike setText, a decode failure here is not caught. It leaves the loop and setEmoji
			// and reaches the catch in onCreate, which stops the emoji strip partway and skips
			// setText.
			imageView.setImageBitmap(getBitmapFromAsset("emoji",
					emoji[j].toString()));

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					120, 120);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			lp.leftMargin = 10;
			lp.rightMargin = 20;
			imageView.setLayoutParams(lp);
			img.setLayoutParams(lp);
			final int pos = j;
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d("tag", "click");
					Bitmap stickerBitmap;
					try {
						stickerBitmap = getBitmapFromAsset("emoji",
								emoji[pos].toString());

						addSticker(stickerBitmap);
					} catch (IOException e) {
						Toast.makeText(getApplicationContext(),
								"sorry not catch emoji", Toast.LENGTH_LONG)
								.show();
					}

				}
			});

			frm.addView(img);

			frm.addView(imageView);

			emojiLay.addView(frm);

		}

	}

	private Bitmap getBitmapFromAsset(String name, String strName)
			throws IOException {
		// Opens assets/<name>/<strName>. For example, ("emoji", "a.png") reads assets/emoji/a.png.
		AssetManager assetManager = getAssets();
		InputStream istr = assetManager.open(name + "/" + strName);
		// BitmapFactory.decodeStream returns null for data it cannot decode, and that null is
		// passed on to the caller.
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		istr.close();
		return bitmap;
	}

	private void addSticker(Bitmap b) {

		// Each sticker is a separate full-size view stacked in sticker_view, and the listeners
		// below tie it to mViews and mCurrent.
		final Solid_StickerView stickerView = new Solid_StickerView(this);
		stickerView.setBitmap(b);
		stickerView
				.setOperationListener(new Solid_StickerView.OperationListener() {
					@Override
					public void onDeleteClick() {
						// Deleting takes the sticker out of both the ordering list and the view
						// tree.
						mViews.remove(stickerView);
						sticker_view.removeView(stickerView);
					}

					@Override
					public void onEdit(Solid_StickerView yogi_Corpo_StickerView) {
						// Moves edit mode from the old current sticker to the one being edited, so
						// only one sticker is in edit mode at a time.
						mCurrent.setInEdit(false);
						mCurrent = yogi_Corpo_StickerView;
						mCurrent.setInEdit(true);
					}

					@Override
					public void onTop(Solid_StickerView yogi_Corpo_StickerView) {
						// Reorders mViews only. For example, with three stickers, tapping the
						// first moves it from index 0 to index 2, while the last one returns
						// early.
						int position = mViews.indexOf(yogi_Corpo_StickerView);
						Solid_StickerView stickerTemp;
						Log.d("", "");
						if (position == mViews.size() - 1) {
							return;
						}
						stickerTemp = (Solid_StickerView) mViews.remove(position);
						// Adding at index size is the same as appending.
						mViews.add(mViews.size(), stickerTemp);
					}
				});

		// Each sticker view is sized to the GPU view's current width and height, so it spans the
		// whole picture area.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				MainGPUImageView.getWidth(), MainGPUImageView.getHeight());
		sticker_view.addView(stickerView, lp);
		mViews.add(stickerView);
		// setCurrentEdite takes edit mode off the previous sticker, and the new sticker then
		// records its source bitmap.
		setCurrentEdite(stickerView);
		mCurrent.fbitmap = b;
	}

	private void setCurrentEdite(Solid_StickerView yogi_Corpo_StickerView) {
		if (mCurrent != null) {
			mCurrent.setInEdit(false);
		}
		mCurrent = yogi_Corpo_StickerView;
	}

	public void CurveImage() {

		// Keeps a reference to the working bitmap for the curve adapters.
		smallImageBackgroud = Solid_CommonUtilities.FinalBitmap;
	}

	private void setFilters() {

		// Builds every filter fresh on each call, which is how imgReset returns to the start
		// state. The four adjusters are rebuilt so they act on the new filters rather than the old
		// ones.
		curveFilter = new GPUImageToneCurveFilter();
		// Contrast 1.0, brightness 0.0 and saturation 1.0 leave the picture unchanged in GPUImage.
		contrastFilter = new GPUImageContrastFilter(1.0f);
		mContrastFilterAdjuster = new Solid_GPUImageFilterTools.FilterAdjuster(
				contrastFilter);

		brightnessFilter = new GPUImageBrightnessFilter(0.0f);
		mBrightnessFilterAdjuster = new Solid_GPUImageFilterTools.FilterAdjuster(
				brightnessFilter);

		saturationFilter = new GPUImageSaturationFilter(1.0f);
		mSaturationFilterAdjuster = new Solid_GPUImageFilterTools.FilterAdjuster(
				saturationFilter);

		// The centre is given in normalised coordinates, so (0.5, 0.5) is the middle of the
		// picture. The vignette colour is black, with start 0.0 and end 1.0 as its initial edges.
		PointF centerPoint = new PointF();
		centerPoint.x = 0.5f;
		centerPoint.y = 0.5f;
		vignetteFilter = new GPUImageVignetteFilter(centerPoint, new float[] {
				0.0f, 0.0f, 0.0f }, 0.0f, 1.0f);
		mVignetteFilterAdjuster = new Solid_GPUImageFilterTools.FilterAdjuster(
				vignetteFilter);
		// Only the vignette is set from its Prev value here. The other three keep their
		// constructor values until the slider moves them.
		mVignetteFilterAdjuster.adjust(PrevVignette);

		// Filters run in the order they are added: tone curve, contrast, brightness, saturation,
		// vignette.
		filterGroup = new GPUImageFilterGroup();
		filterGroup.addFilter(curveFilter);
		filterGroup.addFilter(contrastFilter);
		filterGroup.addFilter(brightnessFilter);
		filterGroup.addFilter(saturationFilter);
		filterGroup.addFilter(vignetteFilter);

		// Handing the group to the GPU view is what makes the filter chain take effect on the
		// picture.
		MainGPUImageView.setFilter(filterGroup);

	}

	public void headerControls() {
		imgReset = (ImageView) findViewById(R.id.imgReset);
		imgButtonImage = (ImageView) findViewById(R.id.imgButtonImage);
		((TextView) findViewById(R.id.txtHeaderName))
				.setText("Creative PhotoArt");
		TextView tv = (TextView) findViewById(R.id.txtHeaderName);
		// The header font is loaded from the asset LATO-REGULAR.TTF.
		Typeface font = Typeface.createFromAsset(getAssets(), "LATO-REGULAR.TTF");
		tv.setTypeface(font);
		imgButtonImage.setImageResource(R.drawable.done_btn);
		// Reset stays hidden at start. The adjustment, text and sticker tools make it visible.
		imgReset.setVisibility(View.INVISIBLE);

		// Header buttons go to this activity's onClick, which tells them apart by view id.
		imgButtonImage.setOnClickListener(this);
		imgReset.setOnClickListener(this);

		LL_MainMenu = (LinearLayout) findViewById(R.id.LL_MainMenu);
		fragment_Blur = (LinearLayout) findViewById(R.id.fragment_Blur);

		LL_Brightness = (LinearLayout) findViewById(R.id.LL_Brightness);
		LL_Contrast = (LinearLayout) findViewById(R.id.LL_Contrast);
		LL_Saturation = (LinearLayout) findViewById(R.id.LL_Saturation);
		LL_Vignette = (LinearLayout) findViewById(R.id.LL_Vignette);
		LL_Text = (LinearLayout) findViewById(R.id.LL_Text);
		LL_Curve = (LinearLayout) findViewById(R.id.LL_Curve);
		LL_Sticker = (LinearLayout) findViewById(R.id.LL_Sticker);
		LL_ABC = (LinearLayout) findViewById(R.id.LL_ABC);

		ic_clear = (ImageView) findViewById(R.id.ic_clear);
		// The shared adjustment slider, stored in the seekbar field declared further down. Its
		// changes arrive in this class's onProgressChanged.
		seekbar = (SeekBar) findViewById(R.id.seekbar);
		txtProgressValue = (TextView) findViewById(R.id.txtProgressValue);

		ic_clear.setOnClickListener(this);
		LL_Brightness.setOnClickListener(this);
		LL_Contrast.setOnClickListener(this);
		LL_Saturation.setOnClickListener(this);
		LL_Vignette.setOnClickListener(this);
		LL_Text.setOnClickListener(this);
		LL_Curve.setOnClickListener(this);
		LL_Sticker.setOnClickListener(this);
		LL_ABC.setOnClickListener(this);

		seekbar.setOnSeekBarChangeListener(this);
	}

	public void FindControls() {
		// Binds the views that InflateBottomMenuLayout and setFilters rely on, so this has to run
		// before either of them.
		MainGPUImageView = (GPUImageView) findViewById(R.id.MainGPUImageView);
		MainMenuContainer = (LinearLayout) findViewById(R.id.toolbar_area);
		drawing_view_container = (FrameLayout) findViewById(R.id.drawing_view_container);
		sticker_view = (RelativeLayout) findViewById(R.id.sticker_view);
		MainContainerArea = (RelativeLayout) findViewById(R.id.MainContainerArea);
	}

	public void InflateBottomMenuLayout() {
		try {
			final LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with the container as parent but not attaching lets the XML layout params
			// match the container, and the view is then added explicitly.
			MainMenu = inflater
					.inflate(R.layout.solid_bokhe_final_image_menu,
							MainMenuContainer, false);
			MainMenuContainer.addView(MainMenu);
			LL_FilterMainMenu = (LinearLayout) MainMenu
					.findViewById(R.id.LL_FilterMainMenu);
			LL_FilterMenu = (LinearLayout) MainMenu
					.findViewById(R.id.LL_FilterMenu);
			LL_FilterSubMenu = (LinearLayout) MainMenu
					.findViewById(R.id.LL_FilterSubMenu);
			curveList = (HListView) MainMenu.findViewById(R.id.curve_List);

			LL_TextMainLayout = (LinearLayout) MainMenu
					.findViewById(R.id.LL_TextMainLayout);
			LL_AddText = (LinearLayout) MainMenu.findViewById(R.id.LL_AddText);

			// The twelve curve-set buttons. onClick maps img_acvN to initCurveFilterToolBar(N).
			img_acv1 = (ImageView) MainMenu.findViewById(R.id.img_acv1);
			img_acv2 = (ImageView) MainMenu.findViewById(R.id.img_acv2);
			img_acv3 = (ImageView) MainMenu.findViewById(R.id.img_acv3);
			img_acv4 = (ImageView) MainMenu.findViewById(R.id.img_acv4);
			img_acv5 = (ImageView) MainMenu.findViewById(R.id.img_acv5);
			img_acv6 = (ImageView) MainMenu.findViewById(R.id.img_acv6);
			img_acv7 = (ImageView) MainMenu.findViewById(R.id.img_acv7);
			img_acv8 = (ImageView) MainMenu.findViewById(R.id.img_acv8);
			img_acv9 = (ImageView) MainMenu.findViewById(R.id.img_acv9);
			img_acv10 = (ImageView) MainMenu.findViewById(R.id.img_acv10);
			img_acv11 = (ImageView) MainMenu.findViewById(R.id.img_acv11);
			img_acv12 = (ImageView) MainMenu.findViewById(R.id.img_acv12);

			img_acv1.setOnClickListener(this);
			img_acv2.setOnClickListener(this);
			img_acv3.setOnClickListener(this);
			img_acv4.setOnClickListener(this);
			img_acv5.setOnClickListener(this);
			img_acv6.setOnClickListener(this);
			img_acv7.setOnClickListener(this);
			img_acv8.setOnClickListener(this);
			img_acv9.setOnClickListener(this);
			img_acv10.setOnClickListener(this);
			img_acv11.setOnClickListener(this);
			img_acv12.setOnClickListener(this);

		} catch (Exception e) {
			// Any failure here is only logged, so the fields bound after the failing line stay
			// unset.
			e.printStackTrace();
		}
	}

	SeekBar seekbar;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// sliderTool selects the filter that the shared slider drives. It starts as "", so slider moves
		// do nothing until a tool is chosen in onClick.
		switch (sliderTool) {
			case "Brightness" :
				// Each case follows the same steps: store the value so it can be restored later,
				// show it, push it through the adjuster, then ask for a redraw.
				PrevBrightness = progress;
				txtProgressValue.setText("" + PrevBrightness);
				if (mBrightnessFilterAdjuster != null)
					mBrightnessFilterAdjuster.adjust(PrevBrightness);
				// requestRender redraws the GPU view so the changed parameter shows up straight
				// away.
				MainGPUImageView.requestRender();
				break;
			case "Contrast" :
				PrevContrast = progress;
				txtProgressValue.setText("" + progress);
				if (mContrastFilterAdjuster != null)
					mContrastFilterAdjuster.adjust(PrevContrast);
				MainGPUImageView.requestRender();
				break;

			case "Saturation" :
				PrevSaturation = progress;
				txtProgressValue.setText("" + PrevSaturation);
				if (mSaturationFilterAdjuster != null)
					mSaturationFilterAdjuster.adjust(PrevSaturation);
				MainGPUImageView.requestRender();
				break;

			case "Vignette" :
				PrevVignette = progress;
				txtProgressValue.setText("" + PrevVignette);
				if (mVignetteFilterAdjuster != null)
					mVignetteFilterAdjuster.adjust(PrevVignette);
				MainGPUImageView.requestRender();
				break;
			// Opacity has no filter, so it has no effect here.
			case "Opacity" :

				break;

			default :

				break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onClick(View v) {
		// Any tap handled here first takes edit mode off the current sticker.
		hideview();
		switch (v.getId()) {
			// Restores all start values, rebuilds and reattaches the filters through setFilters,
			// and removes every sticker view from the screen.
			case R.id.imgReset :
				PrevBrightness = 50;
				PrevContrast = 50;
				PrevCurve = 0;
				PrevCurvePosition = 0;
				PrevOpacity = 255;
				PrevSaturation = 50;
				PrevVignette = 75;
				imgTemp.setImageBitmap(Solid_CommonUtilities.FinalBitmap);
				setFilters();
				// Removing the views from sticker_view takes every sticker off the screen, and the
				// layout goes back to the main menu.
				sticker_view.removeAllViews();
				LL_MainMenu.setVisibility(View.VISIBLE);
				fragment_Blur.setVisibility(View.GONE);
				emojiScroll.setVisibility(View.GONE);
				textScroll.setVisibility(View.GONE);

				break;
			case R.id.imgButtonImage :

				// Order matters: applicationName names the folder, createFolder sets
				// GalleryFolder, and only then can mergeAndSave build a path.
				applicationName = getResources().getString(
						R.string.app_name);
				GalleryFolder = createFolder();
				mergeAndSave();
				break;
			case R.id.LL_Curve :
				// Opens the list of curve sets and hides the sticker strips. The sub-menu with the
				// curve items stays hidden until a set is chosen.
				LL_FilterMainMenu.setVisibility(View.VISIBLE);
				LL_FilterMenu.setVisibility(View.VISIBLE);
				LL_FilterSubMenu.setVisibility(View.GONE);
				imgReset.setVisibility(View.INVISIBLE);
				emojiScroll.setVisibility(View.GONE);
				textScroll.setVisibility(View.GONE);
				break;
			case R.id.LL_Brightness :
				// The adjustment tools swap the main menu for the slider panel, then choose the
				// tool and load its last value.
				LL_MainMenu.setVisibility(View.GONE);
				LL_FilterMainMenu.setVisibility(View.GONE);

				emojiScroll.setVisibility(View.GONE);
				textScroll.setVisibility(View.GONE);
				LL_FilterMenu.setVisibility(View.VISIBLE);
				LL_FilterSubMenu.setVisibility(View.GONE);
				fragment_Blur.setVisibility(View.VISIBLE);
				imgReset.setVisibility(View.VISIBLE);
				sliderTool = "Brightness";
				// setProgress calls onProgressChanged with the new sliderTool when the value differs, so
				// the filter is reapplied straight away.
				seekbar.setProgress(PrevBrightness);
				break;
			case R.id.LL_Contrast :
				LL_MainMenu.setVisibility(View.GONE);
				LL_FilterMainMenu.setVisibility(View.GONE);
				emojiScroll.setVisibility(View.GONE);
				textScroll.setVisibility(View.GONE);
				LL_FilterMenu.setVisibility(View.VISIBLE);
				LL_FilterSubMenu.setVisibility(View.GONE);
				fragment_Blur.setVisibility(View.VISIBLE);
				imgReset.setVisibility(View.VISIBLE);
				sliderTool = "Contrast";
				seekbar.setProgress(PrevContrast);
				break;
			case R.id.LL_Saturation :
				LL_MainMenu.setVisibility(View.GONE);
				LL_FilterMainMenu.setVisibility(View.GONE);
				LL_FilterMenu.setVisibility(View.VISIBLE);
				LL_FilterSubMenu.setVisibility(View.GONE);
				fragment_Blur.setVisibility(View.VISIBLE);
				emojiScroll.setVisibility(View.GONE);
				textScroll.setVisibility(View.GONE);
				imgReset.setVisibility(View.VISIBLE);
				sliderTool = "Saturation";
				seekbar.setProgress(PrevSaturation);
				break;
			case R.id.LL_Vignette :
				LL_MainMenu.setVisibility(View.GONE);
				LL_FilterMainMenu.setVisibility(View.GONE);
				LL_FilterMenu.setVisibility(View.VISIBLE);
				LL_FilterSubMenu.setVisibility(View.GONE);
				imgReset.setVisibility(View.VISIBLE);
				emojiScroll.setVisibility(View.GONE);
				textScroll.setVisibility(View.GONE);
				fragment_Blur.setVisibility(View.VISIBLE);
				sliderTool = "Vignette";
				seekbar.setProgress(PrevVignette);
				break;
			// Opens the text overlay at the typing step, with its colour, font and style panels
			// closed.
			case R.id.LL_Text :
				LL_FilterMainMenu.setVisibility(View.GONE);
				LL_FilterMenu.setVisibility(View.VISIBLE);
				LL_FilterSubMenu.setVisibility(View.GONE);
				imgReset.setVisibility(View.VISIBLE);
				emojiScroll.setVisibility(View.GONE);
				textScroll.setVisibility(View.GONE);
				stextlay.setVisibility(View.VISIBLE);
				editorLay.setVisibility(View.VISIBLE);
				colorLay.setVisibility(View.GONE);
				fontLay.setVisibility(View.GONE);
				ohterLay.setVisibility(View.GONE);

				break;
			case R.id.LL_ABC :
				LL_FilterMainMenu.setVisibility(View.GONE);
				LL_FilterMenu.setVisibility(View.VISIBLE);
				LL_FilterSubMenu.setVisibility(View.GONE);
				imgReset.setVisibility(View.VISIBLE);
				// This button toggles the text-art strip, and the emoji strip is always closed.
				if (textScroll.getVisibility() == View.VISIBLE) {
					textScroll.setVisibility(View.GONE);
				} else {
					textScroll.setVisibility(View.VISIBLE);
				}
				emojiScroll.setVisibility(View.GONE);

				break;

			case R.id.LL_Sticker :
				LL_FilterMainMenu.setVisibility(View.GONE);
				LL_FilterMenu.setVisibility(View.VISIBLE);
				LL_FilterSubMenu.setVisibility(View.GONE);
				imgReset.setVisibility(View.VISIBLE);
				// Toggles the emoji strip the same way, and the text-art strip is always closed.
				if (emojiScroll.getVisibility() == View.VISIBLE) {
					emojiScroll.setVisibility(View.GONE);
				} else {
					emojiScroll.setVisibility(View.VISIBLE);
				}
				textScroll.setVisibility(View.GONE);
				break;

			case R.id.ic_clear :

				// Puts the active tool back to its start value. For example, with Contrast active
				// at 80, PrevContrast becomes 50 and setProgress(50) fires onProgressChanged,
				// which applies 50. If the slider already reads 50, nothing fires, since that
				// value is already applied.
				if (sliderTool.equalsIgnoreCase("Brightness")) {
					PrevBrightness = 50;
					seekbar.setProgress(PrevBrightness);
				} else if (sliderTool.equalsIgnoreCase("Contrast")) {
					PrevContrast = 50;
					seekbar.setProgress(PrevContrast);
				} else if (sliderTool.equalsIgnoreCase("Saturation")) {
					PrevSaturation = 50;
					seekbar.setProgress(PrevSaturation);
				} else if (sliderTool.equalsIgnoreCase("Vignette")) {
					PrevVignette = 75;
					seekbar.setProgress(PrevVignette);
				}
				break;
			case R.id.img_acv1 :
				// Every curve-set button swaps the set list for the item sub-menu and loads set N
				// into curveList.
				LL_FilterMenu.setVisibility(View.GONE);
				LL_FilterSubMenu.setVisibility(View.VISIBLE);
				initCurveFilterToolBar(1);
				break;
			case R.id.img_acv2 :
				LL_FilterMenu.setVisibility(View.GONE);
				LL_FilterSubMenu.setVisibility(View.VISIBLE);
				initCurveFilterToolBar(2);
				break;
			case R.id.img_acv3 :
				LL_FilterMenu.setVisibility(View.GONE);
				LL_FilterSubMenu.setVisibility(View.VISIBLE);
				initCurveFilterToolBar(3);
				break;
			case R.id.img_acv4 :
				LL_FilterMenu.setVisibility(View.GONE);
				LL_FilterSubMenu.setVisibility(View.VISIBLE);
				initCurveFilterToolBar(4);
				break;
			case R.id.img_acv5 :
				LL_FilterMenu.setVisibility(View.GONE);
				LL_FilterSubMenu.setVisibility(View.VISIBLE);
				initCurveFilterToolBar(5);
				break;
			case R.id.img_acv6 :
				LL_FilterMenu.setVisibility(View.GONE);
				LL_FilterSubMenu.setVisibility(View.VISIBLE);
				initCurveFilterToolBar(6);
				break;
			case R.id.img_acv7 :
				LL_FilterMenu.setVisibility(View.GONE);
				LL_FilterSubMenu.setVisibility(View.VISIBLE);
				initCurveFilterToolBar(7);
				break;
			case R.id.img_acv8 :
				LL_FilterMenu.setVisibility(View.GONE);
				LL_FilterSubMenu.setVisibility(View.VISIBLE);
				initCurveFilterToolBar(8);
				break;
			case R.id.img_acv9 :
				LL_FilterMenu.setVisibility(View.GONE);
				LL_FilterSubMenu.setVisibility(View.VISIBLE);
				initCurveFilterToolBar(9);
				break;
			case R.id.img_acv10 :
				LL_FilterMenu.setVisibility(View.GONE);
				LL_FilterSubMenu.setVisibility(View.VISIBLE);
				initCurveFilterToolBar(10);
				break;
			case R.id.img_acv11 :
				LL_FilterMenu.setVisibility(View.GONE);
				LL_FilterSubMenu.setVisibility(View.VISIBLE);
				initCurveFilterToolBar(11);
				break;
			case R.id.img_acv12 :
				LL_FilterMenu.setVisibility(View.GONE);
				LL_FilterSubMenu.setVisibility(View.VISIBLE);
				initCurveFilterToolBar(12);
				break;
		}
	}

	private void refreshGallery(File file) {
		// Broadcasts a scan request for the one file so the media store lists it.
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(Uri.fromFile(file));
		sendBroadcast(mediaScanIntent);
	}

	public String getOutPutPath(String filename) {
		// Uses GalleryFolder, so createFolder must have run first.
		return GalleryFolder.getAbsolutePath() + "/" + filename;
	}

	public static Bitmap merge(Bitmap bitmapmain, Bitmap bitmapback) {
		// The result takes bitmapback's size. bitmapback is drawn first and bitmapmain over it at
		// the origin, so any part of bitmapmain beyond bitmapback's bounds is cut off.
		Bitmap bmOverlay = Bitmap.createBitmap(bitmapback.getWidth(),
				bitmapback.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOverlay);
		// An identity Matrix draws the back bitmap at its own size and place.
		canvas.drawBitmap(bitmapback, new Matrix(), null);
		canvas.drawBitmap(bitmapmain, 0, 0, null);
		Log.i("TAG", "Image Created");
		return bmOverlay;
	}

	public void mergeAndSave() {

		// The overlay takes the container's measured size, which the pre-draw setup set to the
		// bitmap's size.
		Bitmap bmOverlay = Bitmap.createBitmap(drawing_view_container.getWidth(),
				drawing_view_container.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bmOverlay);

		// Copies what the container last drew from its drawing cache, which onCreate turned on.
		canvas.drawBitmap(drawing_view_container.getDrawingCache(), 0, 0,
				null);

		try {
			// capture waits for the GPU view to return its current filtered frame. merge puts that
			// frame underneath and the container copy on top. If the wait is interrupted, the
			// container copy alone is saved.
			bmOverlay = merge(bmOverlay, MainGPUImageView.capture());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// The name is photoLab_ plus a number from 1000000 to 5000000 with .jpg, for example
		// photoLab_2345678.jpg. An equal name replaces the earlier file, since saveImageToSD
		// deletes it first.
		saveImageToSD(bmOverlay, "photoLab_"
				+ generateRandomName(1000000, 5000000) + ".jpg",
				Bitmap.CompressFormat.JPEG);
		Log.i("TAG", "Image Created");
	}

	private int generateRandomName(final int LowerLimit, final int UpperLimit) {
		Random generator = new Random();
		// nextInt(n) returns 0 to n-1. For limits 1000000 and 5000000, n is 4000001, so the result
		// runs from 1000000 to 5000000 inclusive.
		return generator.nextInt(UpperLimit - LowerLimit + 1) + LowerLimit;
	}

	public void saveImageToSD(Bitmap bitmap, String filename, Bitmap.CompressFormat format) {

		// path and file are stored in fields. path is also the value handed to the preview screen.
		path = getOutPutPath(filename);
		file = new File(path);
		// A file already at this path is deleted before it is written again.
		if (file.exists()) {
			file.delete();
		}

		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			FileOutputStream fos = new FileOutputStream(file);
			// Writes the bitmap to the file stream at quality 80 in the given format, which is
			// JPEG for saves started here.
			bitmap.compress(format, 80, fos);
			fos.write(bytes.toByteArray());
			fos.close();

			// Scans the file as image/jpg, and refreshGallery also sends the scan broadcast.
			MediaScannerConnection.scanFile(this, new String[]{file
					.getAbsolutePath()}, new String[]{"image/jpg"}, null);
			refreshGallery(file);

			Toast.makeText(getApplicationContext(),
					"Image Saved in " + applicationName, Toast.LENGTH_SHORT)
					.show();
			// The preview receives the saved path as the string extra imageID. This screen then
			// finishes, so back from the preview does not return here.
			Intent previewIntent = new Intent(this, Solid_Preview.class);
			previewIntent.putExtra("imageID", "" + path);
			startActivity(previewIntent);
			finish();

		} catch (Exception e) {
			// Any failure while writing or scanning ends with an error toast, and this screen
			// stays open.
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Error in Image Saved ",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void hideview() {
		// Only takes edit mode off the current sticker. The sticker itself stays in place.
		if (mCurrent != null) {
			mCurrent.setInEdit(false);
		}
	}

	/**
	 * Returns <external storage>/<app name>/<subfolder>, creating both levels if needed. The
	 * subfolder follows Solid_CommonUtilities.id, not this class's selectedCurveSet field.
	 */
	private File createFolder() {
		File baseDir;
		baseDir = Environment.getExternalStorageDirectory();
		final File appFolder = new File(baseDir, applicationName);
		if (appFolder.exists() == false) {
			appFolder.mkdirs();
		}

		File subFolder = null;

		// id 1, 2 and 3 choose the photoBokeh, photoLight and photoMagic folders. Any other value,
		// 0 included, falls through to photoLab.
		if (Solid_CommonUtilities.id == 1) {
			subFolder = new File(appFolder, "photoBokeh");
		} else if (Solid_CommonUtilities.id == 2) {
			subFolder = new File(appFolder, "photoLight");
		} else if (Solid_CommonUtilities.id == 3) {
			subFolder = new File(appFolder, "photoMagic");
		} else {
			subFolder = new File(appFolder, "photoLab");
		}

		// The subfolder is created only when missing, so repeated saves reuse it.
		if (subFolder.exists() == false) {
			subFolder.mkdirs();
		}
		return subFolder;
	}

	/**
	 * Loads curve set Pos (1 to 12) into the curve list. The method is static and reads static
	 * fields that onCreate fills (mContext, curveList, curveFilter, filterGroup,
	 * smallImageBackgroud), so it only works after onCreate has run. Any other Pos only updates
	 * selectedCurveSet. Only set 1 also brings MainContainerArea to the front.
	 */
	public static void initCurveFilterToolBar(int Pos) {

		// Stored before the switch, so an out-of-range Pos still updates it.
		selectedCurveSet = Pos;

		switch (Pos) {
			case 1 :
				// Each case creates a new adapter and a new item listener, replacing those of the
				// previous set. The cases differ only in which getLocalFilters list they load, and
				// only set 1 raises MainContainerArea.
				filters = Solid_EffectService.getInst().getLocalFilters1();
				adapter = new Solid_FilterAdapter(mContext, filters,
						smallImageBackgroud);
				curveList.setAdapter(adapter);
				curveList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView,
									View arg1, int position, long arg3) {
								// Both branches do the same thing, so tapping the selected item
								// again reloads the same curve. position indexes the static filters
								// list as it stands at click time, which is the list most recently
								// loaded here.
								if (adapter.getSelectFilter() != position) {
									adapter.setSelectFilter(position);
									// Reads the tapped item's curve file from its raw resource id
									// into curveFilter. Passing filterGroup to the GPU view again
									// makes it draw with the new curve.
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);
								} else {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								}
							}
						});

				MainContainerArea.bringToFront();
				break;
			case 2 :
				// Same flow as set 1, loading the second list, and MainContainerArea is left where
				// it is.
				filters = Solid_EffectService.getInst().getLocalFilters2();
				adapter = new Solid_FilterAdapter(mContext, filters,
						smallImageBackgroud);
				curveList.setAdapter(adapter);
				curveList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView,
									View arg1, int position, long arg3) {
								if (adapter.getSelectFilter() != position) {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);
								} else {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								}
							}
						});

				break;
			case 3 :
				filters = Solid_EffectService.getInst().getLocalFilters3();
				adapter = new Solid_FilterAdapter(mContext, filters,
						smallImageBackgroud);
				curveList.setAdapter(adapter);
				curveList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView,
									View arg1, int position, long arg3) {
								if (adapter.getSelectFilter() != position) {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);
								} else {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								}
							}
						});

				break;
			case 4 :
				filters = Solid_EffectService.getInst().getLocalFilters4();
				adapter = new Solid_FilterAdapter(mContext, filters,
						smallImageBackgroud);
				curveList.setAdapter(adapter);
				curveList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView,
									View arg1, int position, long arg3) {
								if (adapter.getSelectFilter() != position) {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								} else {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								}
							}
						});
				break;
			case 5 :
				filters = Solid_EffectService.getInst().getLocalFilters5();
				adapter = new Solid_FilterAdapter(mContext, filters,
						smallImageBackgroud);
				curveList.setAdapter(adapter);
				curveList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView,
									View arg1, int position, long arg3) {
								if (adapter.getSelectFilter() != position) {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								} else {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								}
							}
						});
				break;
			case 6 :
				filters = Solid_EffectService.getInst().getLocalFilters6();
				adapter = new Solid_FilterAdapter(mContext, filters,
						smallImageBackgroud);
				curveList.setAdapter(adapter);
				curveList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView,
									View arg1, int position, long arg3) {
								if (adapter.getSelectFilter() != position) {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								} else {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								}
							}
						});
				break;
			case 7 :
				filters = Solid_EffectService.getInst().getLocalFilters7();
				adapter = new Solid_FilterAdapter(mContext, filters,
						smallImageBackgroud);
				curveList.setAdapter(adapter);
				curveList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView,
									View arg1, int position, long arg3) {
								if (adapter.getSelectFilter() != position) {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								} else {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								}
							}
						});
				break;
			case 8 :
				filters = Solid_EffectService.getInst().getLocalFilters8();
				adapter = new Solid_FilterAdapter(mContext, filters,
						smallImageBackgroud);
				curveList.setAdapter(adapter);
				curveList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView,
									View arg1, int position, long arg3) {
								if (adapter.getSelectFilter() != position) {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								} else {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								}
							}
						});
				break;
			case 9 :
				filters = Solid_EffectService.getInst().getLocalFilters9();
				adapter = new Solid_FilterAdapter(mContext, filters,
						smallImageBackgroud);
				curveList.setAdapter(adapter);
				curveList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView,
									View arg1, int position, long arg3) {
								if (adapter.getSelectFilter() != position) {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								} else {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								}
							}
						});
				break;
			case 10 :
				filters = Solid_EffectService.getInst().getLocalFilters10();
				adapter = new Solid_FilterAdapter(mContext, filters,
						smallImageBackgroud);
				curveList.setAdapter(adapter);
				curveList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView,
									View arg1, int position, long arg3) {
								if (adapter.getSelectFilter() != position) {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								} else {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								}
							}
						});
				break;
			case 11 :
				filters = Solid_EffectService.getInst().getLocalFilters11();
				adapter = new Solid_FilterAdapter(mContext, filters,
						smallImageBackgroud);
				curveList.setAdapter(adapter);
				curveList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView,
									View arg1, int position, long arg3) {
								if (adapter.getSelectFilter() != position) {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								} else {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								}
							}
						});
				break;
			case 12 :
				// Set 12 is the highest the acv buttons reach. Any other value matches no case.
				filters = Solid_EffectService.getInst().getLocalFilters12();
				adapter = new Solid_FilterAdapter(mContext, filters,
						smallImageBackgroud);
				curveList.setAdapter(adapter);
				curveList
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> adapterView,
									View arg1, int position, long arg3) {
								if (adapter.getSelectFilter() != position) {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								} else {
									adapter.setSelectFilter(position);
									curveFilter
											.setFromCurveFileInputStream(mContext
													.getResources()
													.openRawResource(
															filters.get(position)
																	.getFilterfileRaw()));
									MainGPUImageView.setFilter(filterGroup);

								}
							}
						});
				break;

		}

	}

	/**
	 * The toolbar area found in FindControls. InflateBottomMenuLayout adds the bottom menu to it.
	 */
	LinearLayout MainMenuContainer;

	/**
	 * Length of the text field, kept by its TextWatcher. The done button goes on only when it is
	 * not 0.
	 */
	int textCounter;

	/**
	 * Last confirmed text colour, set on colorOk and on done. Backing out of the colour panel
	 * reapplies it to the text.
	 */
	int prevColor;

	@Override
	public void onBackPressed() {

		// super is never called, so back never closes this screen from here. Each press only
		// closes the innermost open panel, and with nothing open it does nothing.
		hideview();

		// Inside the text overlay the order is colour panel, then font panel, then style step,
		// then the overlay itself, so each press closes one level.
		if (stextlay.getVisibility() == View.VISIBLE) {

			if (colorLay.getVisibility() == View.VISIBLE) {
				colorLay.setVisibility(View.GONE);
				// The text is set back to the last confirmed colour.
				mytex.setTextColor(prevColor);

			} else if (fontLay.getVisibility() == View.VISIBLE) {
				fontLay.setVisibility(View.GONE);

			} else if (ohterLay.getVisibility() == View.VISIBLE) {
				// Leaving the style step returns to the typing step.
				ohterLay.setVisibility(View.GONE);
				editorLay.setVisibility(View.VISIBLE);

			} else {
				stextlay.setVisibility(View.GONE);
				editorLay.setVisibility(View.VISIBLE);
			}
		} else {
			// In the curve menu, the first press closes the item list and the next press closes
			// the set list.
			if (LL_FilterMainMenu.getVisibility() == View.VISIBLE) {
				if (LL_FilterSubMenu.getVisibility() == View.VISIBLE) {
					// Clearing the adapter drops the current set's items. The next set button
					// builds a new adapter.
					curveList.setAdapter(null);
					LL_FilterSubMenu.setVisibility(View.GONE);
				} else {
					LL_FilterMainMenu.setVisibility(View.GONE);
					imgReset.setVisibility(View.VISIBLE);
				}
			} else {
				// An open sticker strip is closed before the slider panel is touched.
				if (emojiScroll.getVisibility() == View.VISIBLE
						|| textScroll.getVisibility() == View.VISIBLE) {
					emojiScroll.setVisibility(View.GONE);
					textScroll.setVisibility(View.GONE);
				} else {
					// Leaving an adjustment tool brings the main menu back and hides the slider
					// panel. The filter values stay as they were.
					if (fragment_Blur.getVisibility() == View.VISIBLE) {
						LL_MainMenu.setVisibility(View.VISIBLE);
						fragment_Blur.setVisibility(View.GONE);
					}
				}
			}
		}

	}

}
