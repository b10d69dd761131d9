/*
 * Abstract FrameLayout base that sends every IFlexView resource lookup straight to a FlexViewImpl
 * instance. It holds the rendered and tapped events, a value formatter, a theme and a cached
 * background color. Subclasses call internalOnRendered, which raises rendered first and then
 * checks the license. That check may show a modal dialog whose OK button throws. DENSITY is static
 * and each constructor overwrites it, so the most recently built view's display density is the one
 * in effect.
 */
package com.norronex.xuni.core.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.LicenseManager;
import com.norronex.xuni.core.globalization.IXuniValueFormatter;
import com.norronex.xuni.core.globalization.JavaXuniValueFormatter;
import com.norronex.xuni.core.view.style.BaseTheme;

import java.util.Locale;

/**
 * FrameLayout를 inherit하는 모든 C1 컨트롤들이 상속받는 클래스이다.
 */
public abstract class FlexFrameLayout extends FrameLayout implements IFlexView {
	
	/**
	 * This value is shared by all instances and is rewritten by init on every construction. It
	 * starts at 1 until the first view is created.
	 */
	public static float DENSITY = 1f;
	
	/**
	 * IFlexView 호출을 위해 사용된다.
	 */
	IFlexView flexViewImpl = new FlexViewImpl();
	
	/**
	 * IXuniValueFormatter 형을 가지고 있는 인스턴스 변수이다.
	 * 다국어를 지원하기 위해 API 호출시 JavaXuniValueFormatter 클래스를 <br>
	 * default로 사용하며, 다국어를 지원하기 위해서는 IXuniValueFormatter를 상속받아 구현해야 한다.
	 */
	protected IXuniValueFormatter valueFormatter = new JavaXuniValueFormatter(null);
	
	/**
	 * for view initialization process distinction
	 */
	protected boolean xamarinImplementation = false;
	
	// init theme for c1theme resource styles
	public BaseTheme theme;

	/**
	 * All the resource getters below pass their arguments unchanged to flexViewImpl, so any change
	 * in lookup behaviour belongs there, not here.
	 */
	@Override
	public float getResourceFloat(Context context, TypedArray attribtueTypedArray, int atttributeConstantIndex, int defaultDimensionValue) {
		return flexViewImpl.getResourceFloat(context, attribtueTypedArray, atttributeConstantIndex, defaultDimensionValue);
	}

	@Override
	public Typeface getResourceTypeface(Context context, TypedArray attribtueTypedArray, int familyAttributeIndex,
			int familyDefaultStyleIndex, int weightAttributeIndex, int weightDefaultStyleIndex) {
		return flexViewImpl.getResourceTypeface(context, attribtueTypedArray, familyAttributeIndex, familyDefaultStyleIndex,
				weightAttributeIndex, weightDefaultStyleIndex);
	}

	@Override
	public int getResourceInt(Context context, TypedArray attribtueTypedArray, int constantIndex, int defaultConstantIndex) {
		return flexViewImpl.getResourceInt(context, attribtueTypedArray, constantIndex, defaultConstantIndex);
	}

	@Override
	public int getResourceColor(Context context, TypedArray attribtueTypedArray, int constantIndex, int defaultConstantIndex) {
		return flexViewImpl.getResourceColor(context, attribtueTypedArray, constantIndex, defaultConstantIndex);
	}

	@Override
	public int getResourceColorDefaultRealColor(Context context, TypedArray attribtueTypedArray, int constantIndex, int defaultColorValue) {
		return flexViewImpl.getResourceColorDefaultRealColor(context, attribtueTypedArray, constantIndex, defaultColorValue);
	}
	
	@Override
	public int[] getResourceColorArray(Context context, TypedArray attribtueTypedArray, int xamarinTypedArrayIndex) {
		return flexViewImpl.getResourceColorArray(context, attribtueTypedArray, xamarinTypedArrayIndex);
	}
	
	@Override
	public Integer getResourceColorNullTransparent(Context context, TypedArray attribtueTypedArray, int constantIndex,
			int defaultConstantIndex) {
		return flexViewImpl.getResourceColorNullTransparent(context, attribtueTypedArray, constantIndex, defaultConstantIndex);
	}

	@Override
	public Integer getResourceColorNullTransparentDefaultRealColor(Context context, TypedArray attribtueTypedArray,
			int constantIndex, int defaultColorValue) {
		return flexViewImpl.getResourceColorNullTransparentDefaultRealColor(context, attribtueTypedArray, constantIndex, defaultColorValue);
	}
	
	@Override
	public String getResourceString(Context context, TypedArray attributeTypedArray, int xamarinAttributeIndex) {
		return flexViewImpl.getResourceString(context, attributeTypedArray, xamarinAttributeIndex);
	}

	@Override
	public String getResourceString(Context context, TypedArray attributeTypedArray, int constantIndex, int defaultStyleIndex) {
		return flexViewImpl.getResourceString(context, attributeTypedArray, constantIndex, defaultStyleIndex);
	}

	@Override
	public boolean getResourceBoolean(Context context, TypedArray attributeTypedArray, int constantIndex,
			int defaultStyleIndex) {
		return flexViewImpl.getResourceBoolean(context, attributeTypedArray, constantIndex, defaultStyleIndex);
	}

	// for default real values
	@Override
	public Typeface getResourceTypefaceDefaultRealTypeface(Context context, TypedArray attribtueTypedArray, int familyAttributeIndex,
			String fontFamilyString, int weightAttributeIndex, int defaultStyleStringFontWeight) {
		return flexViewImpl.getResourceTypefaceDefaultRealTypeface(context, attribtueTypedArray, familyAttributeIndex, fontFamilyString,
				weightAttributeIndex, defaultStyleStringFontWeight);
	}

	@Override
	public int getResourceIntDefaultRealInt(Context context, TypedArray attribtueTypedArray, int constantIndex, int defaultRealValue) {
		return flexViewImpl.getResourceIntDefaultRealInt(context, attribtueTypedArray, constantIndex, defaultRealValue);
	}

	@Override
	public String getResourceStringDefaultRealString(Context context, TypedArray attributeTypedArray, int constantIndex, String defaultRealValue) {
		return flexViewImpl.getResourceStringDefaultRealString(context, attributeTypedArray, constantIndex, defaultRealValue);
	}

	@Override
	public float getResourceFloatDefaultRealFloat(Context context, TypedArray attribtueTypedArray, int atttributeConstantIndex, float defaultRealValue) {
		return flexViewImpl.getResourceFloatDefaultRealFloat(context, attribtueTypedArray, atttributeConstantIndex, defaultRealValue);
	}
	
	@Override
	public boolean getResourceBooleanDefaultRealBoolean(Context context, TypedArray attributeTypedArray, int constantIndex, boolean defaultRealValue) {
		return flexViewImpl.getResourceBooleanDefaultRealBoolean(context, attributeTypedArray, constantIndex, defaultRealValue);
	}
	
	/**
	 * rendered 변수는 기초 준비가 다 끝난 시점을 알려주는 이벤트 변수이다.
	 */
	private Event rendered = new Event();
	
	/**
	 * tap 이벤트 변수
	 */
	private Event tapped = new Event();
	
	/**
	 * Each constructor calls init after super so that getResources is available for reading the
	 * density.
	 */
	protected FlexFrameLayout(Context context, AttributeSet bpaSet, int defStyle) {
		super(context, bpaSet, defStyle);
		init(context);
	}
	
	protected FlexFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	protected FlexFrameLayout(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 3개의 constructor에서 call한다.
	 * @param context 화면을 구성하는 컨텍스트 정보가 담겨있다.
	 */
	private void init(Context context) {
		// init theme field for resource values
		if (theme == null) {
			// theme has no initializer, so it is still null when init first runs; this creates it
			// from the constructing context.
			theme = new BaseTheme(context);
		}
		
		DENSITY = getResources().getDisplayMetrics().density;
	}
	
	
	/**
	 * rendered변수에 접근할 수 있게 하는 getter 함수
	 * @return rendered getRendered
	 */
	public Event getRendered() {
		return rendered;
	}

	/**
	 * rendered변수에 접근할 수 있게 하는 setter 함수
	 * @param rendered 이벤트 변수
	 */
	public void setRendered(Event rendered) {
		this.rendered = rendered;
	}

	/**
	 * rendered 이벤트를 발생시킨다.
	 */
	public void onRendered() {
		// Listeners receive this view as the sender and null as the argument.
		this.rendered.raise(this, null);
	}
	
	protected final void internalOnRendered() {
		// onRendered is public and can be overridden, but this method is final. The license check
		// therefore still runs after it even if an override skips raising the event.
		onRendered();
		
		checkLicense();
	}
	
	/**
	 * 현재 Context에 대한 라이센스를 검사한다.
	 */
	protected final void checkLicense() {
		checkLicense(getContext(), this.isInEditMode());
	}
	
	/**
	 * This is static so it can be called without a view. It builds a new checker each time, but
	 * the checker's static fields mean the real verification happens only once.
	 */
	public static final void checkLicense(Context ctx, boolean isInEditMode) {
		C1LicenseChecker licHandler = new C1LicenseChecker();
		int licStatus = licHandler.VerifyLicense(ctx, LicenseManager.KEY);
		// Statuses 4 and 5 are valid. Status 5 shows a notice that does not throw; every other
		// status shows an error dialog whose OK button throws.
		if(licStatus >= 4 && licStatus <= 5 ){ // to be valid 
			if(licStatus == 5){ // trial, timebombed
				// This is false only on the call that actually performed the verification, so the
				// trial notice appears at most once per process.
				if(licHandler.PreviousLicenseCheck() == false){ // it means it is the one time only. only one time! 
					showDialog(licHandler.GetStatusMessage(), false, ctx, isInEditMode);
				}
		    }
		}
		else{ // license error
			// The message comes from the cached status, chosen as described in GetStatusMessage.
			showDialog(licHandler.GetStatusMessage(), true, ctx, isInEditMode);
		}
	}
	
	private static void showDialog(final String message, final boolean throwException, Context ctx, boolean isInEditMode) {

      // In edit mode (layout preview) no dialog is built, so the exception below is never thrown
      // there.
      if (!isInEditMode) {

          AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);

          dialogBuilder.setTitle("Xuni");
          dialogBuilder.setMessage(message);
          // The dialog cannot be dismissed by back or an outside tap, so the user must press OK
          // and reach the listener.
          dialogBuilder.setCancelable(false);
          dialogBuilder.setNeutralButton("OK", new DialogInterface.OnClickListener() {

              @Override
              public void onClick(DialogInterface dialog, int which) {
                  Log.e("", message);
                  if (throwException) {
                      // This is thrown later from the click callback on the UI thread, not from
                      // checkLicense, which has already returned normally by then.
                      throw new UnauthorizedAccessException(message);
                  }
              }
          });
			// show() returns at once, so the calling code keeps running while the dialog is open.
			dialogBuilder.show();
		}
	}
	
	public Event getTapped() {
		return tapped;
	}

	public void setTapped(Event tapped) {
		this.tapped = tapped;
	}

	/**
	 * tapped 이벤트
	 * @param p 이벤트에 대한 정보를 담고있는 point
	 */
	public void onTapped(Point p) {
		// Unlike rendered, the tapped event passes the tap point as the argument.
		this.tapped.raise(this, p);
	}
	
	public boolean isXamarinImplementation() {
		return xamarinImplementation;
	}

	/**
	 * xamarin 구현 여부를 설정한다.
	 * @param xamarinImplementation xamarin 구현 여부
	 */
	public void setXamarinImplementation(boolean xamarinImplementation) {
		this.xamarinImplementation = xamarinImplementation;
	}

	public IXuniValueFormatter getValueFormatter() {
		return valueFormatter;
	}
	
	public void setValueFormatter(IXuniValueFormatter valueFormatter) {
		this.valueFormatter = valueFormatter;
	}

	/**
	 * 지정한 Locale을 사용하는 JavaXuniValueFormatter를 valueFormatter로 설정한다.
	 * @param overrideViewLocale overrideViewLocale의 값을 설정한다.
	 */
	public void setOverrideViewLocale(Locale overrideViewLocale) {
		// This replaces any formatter previously set through setValueFormatter.
		valueFormatter = new JavaXuniValueFormatter(overrideViewLocale);
	}
	
	public Bitmap getImage()
	{
		// The view must already have been laid out with a nonzero size, because
		// Bitmap.createBitmap rejects a zero width or height.
		Bitmap temp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(temp);
		// draw renders this view and its children onto the offscreen bitmap, not onto the screen.
		this.draw(c);
		
		return temp;
	}
   
	/**
	 * The backgroundColor property returns the backgroundColor of an element.
	 */
    private int backgroundColor;

	/**
	 * @return the backgroundColor
	 */
	public int getBackgroundColor() {
		return backgroundColor;
	}

	@Override
	public void setBackgroundColor(int backgroundColor) {
		// The color is cached because View offers no getter for it. Setting a background Drawable
		// some other way leaves this field unchanged.
		this.backgroundColor = backgroundColor;
		
		super.setBackgroundColor(backgroundColor);
	}

	/** 
	 * <p>
	 * view가 window에서 분리되면 animationCanceled를 true로 설정한다.
	 * </p>
	 * animationCanceled 초기값은 false이다. 
	 */
	protected boolean animationCanceled = false;
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// This is set after super, and nothing in this class sets it back to false if the view is
		// attached again.
		this.animationCanceled = true;
	}
}
