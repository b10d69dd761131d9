/*
 * Builds an Android drop-down control: a header row, holding an editable text view by default and
 * an optional arrow button, sits inside this frame layout, and a PopupWindow shows a separate
 * dropdown view. Style values come first from the theme, then from XML attributes, and init then
 * builds the views and the popup from those fields; later setters re-run the matching init helper.
 * A click goes through setDropDownOpen, which raises the changing and changed events and then
 * shows or dismisses the popup, but only once window focus has set isInRuntime. onLayout decides
 * whether the popup opens below or above the header and stores that as the offset
 * updateDropDownOpen passes to showAsDropDown.
 */
package com.norronex.xuni.input.dropdown;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norronex.xuni.core.Event;
import com.norronex.xuni.core.view.FlexFrameLayout;
import com.norronex.xuni.input.R;

/**
 * The control registers itself as its own attach-state listener in init, so leaving the window
 * dismisses the popup.
 */
public class XuniDropDown extends FlexFrameLayout implements
        View.OnAttachStateChangeListener {

    /**
     * Filled once in init from the visible display frame, then read by onLayout as the size limit
     * when measuring popup content and as the origin for the control's vertical position.
     */
    private Rect windowRect = new Rect();

    /**
     * 获取或设置点击外部时是否自动关闭下拉窗口。
     */
    private boolean autoClose = true;

    /**
     * 是否为运行时
     */
    private boolean isInRuntime;

    /**
     * 获取或设置下拉按钮颜色。
     */
    private int buttonColor = Color.TRANSPARENT;

    /**
     * 获取或设置一个值，指示是否通过按钮或者整体控件打开下拉框。
     */
    protected DropDownBehavior dropDownBehavior = DropDownBehavior.BUTTON_TAP;

    /**
     * 获取或设置下拉框的背景颜色。
     */
    private int dropDownBackgroundColor = Integer.MAX_VALUE;

    /**
     * 设置或获取下拉框的边框颜色。
     */
    private int dropDownBorderColor = Integer.MAX_VALUE;

    /**
     * 设置或获取下拉框的边框宽度。
     */
    private double dropDownBorderWidth = -1;

    /**
     * 获取或设置下拉框高度。
     */
    private double dropDownHeight = -1;

    /**
     * 获取或设置下拉框宽度。
     */
    protected double dropDownWidth = -1;

    /**
     * 获取或设置下拉框的显示方向。
     */
    private DropDownDirection dropDownDirection = DropDownDirection.BelowOrAbove;

    /**
     * 获取或设置头部背景颜色。
     */
    private int headerBackgroundColor = Integer.MAX_VALUE;

    /**
     * 获取或设置头部边框颜色。
     */
    private int headerBorderColor = Integer.MAX_VALUE;

    /**
     * 获取或设置头部边框宽度。
     */
    private int headerBorderWidth;

    /**
     * 获取或设置一个值，指示弹出动画的开关。
     */
    private boolean isAnimated = true;

    /**
     * 获取或设置一个值，指示控件是否展开。
     */
    private boolean isDropDownOpen;

    /**
     * 获取或设置下拉框的高度最大值。
     */
    private double maxDropDownHeight;

    /**
     * 获取或设置下拉框的高度最小值。
     */
    private double minDropDownHeight;

    /**
     * 下拉框开关动作发生时事件处理器。
     */
    Event dropDownOpenChanged = new Event();

    /**
     * 下拉框开关动作发生前事件处理器。
     */
    Event dropDownOpenChanging = new Event();

    /**
     * 获取或设置一个值，该值指示XuniDropDown是否显示下拉按钮。
     */
    protected boolean showButton = true;

    /*
     * 获取或设置头部被选中值的显示控件
     */
    protected View header;

    /**
     * 下拉按钮
     */
    protected Button button;

    /**
     * 下拉框
     */
    protected View dropdown;

    /**
     * 缓存的头部布局高度
     */
    private int tempHeaderHeight = -1;

    /**
     * popUp上一次关闭的时间
     */
    private long startClickTime;

    /**
     * Vertical offset that updateDropDownOpen passes to showAsDropDown, written by onLayout: 0
     * opens below the header, and a negative value lifts the popup above it, e.g. a 120px header
     * and a 400px dropdown give -520.
     */
    protected int popupTopPosition;

    /**
     * Button size in dp, scaled by DENSITY in buildHeaderLayout; static, so every instance shares
     * it.
     */
    private static double buttonWidth = 50;
    private static double buttonHeight = 50;

    /**
     * 下拉框布局
     */
    private DropDownFrameLayout dropdownLayout;

    /**
     * 包括header、button的大布局
     */
    private LinearLayout headerLayout;

    /**
     * 弹出窗
     */
    protected PopupWindow popUp;

    /**
     * One toggle listener, created in init and attached to the button, the header or both by
     * initOnClickListener.
     */
    protected View.OnClickListener listener;

    /**
     * 获取或设置控件显示模式
     */
    private DropDownMode dropDownMode = DropDownMode.DEFAULT;

    /**
     * Code-built instance: theme defaults, then init, with no XML attributes.
     */
    public XuniDropDown(Context context) {
        super(context);
        initPropertyFromTheme();
        init();
    }

    /**
     * Order matters: the theme sets defaults, attributes override them, and only then does init
     * build views from the final field values.
     */
    public XuniDropDown(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPropertyFromTheme();
        final TypedArray styledAttributes = context.obtainStyledAttributes(
                attrs, R.styleable.XuniDropDown, 0, 0);
        initProperty(context, styledAttributes);
        // The TypedArray is released once every attribute has been copied into fields.
        styledAttributes.recycle();

        init();
    }

    /**
     * 获取或设置点击外部时是否自动关闭下拉窗口。
     */
    public boolean isAutoClose() {
        return autoClose;
    }

    /**
     * Applied to the existing popup at once through initAutoClose.
     */
    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
        initAutoClose();
    }

    /**
     * 获取或设置下拉按钮颜色。
     */
    public int getButtonColor() {
        return buttonColor;
    }

    /**
     * Paints the current button directly; a button installed later through setButton does not get
     * this color.
     */
    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
        this.button.setBackgroundColor(buttonColor);
    }

    /**
     * 获取或设置一个值，指示是否通过按钮或者整体控件打开下拉框。
     */
    public DropDownBehavior getDropDownBehavior() {
        return dropDownBehavior;
    }

    /**
     * Re-wires which of the header and button open the popup.
     */
    public void setDropDownBehavior(DropDownBehavior dropDownBehavior) {
        this.dropDownBehavior = dropDownBehavior;
        initOnClickListener();
    }

    /**
     * 获取或设置下拉框的背景颜色。
     */
    public int getDropDownBackgroundColor() {
        return dropDownBackgroundColor;
    }

    /**
     * Every dropdown style setter rebuilds the popup background and content through initDropdown.
     */
    public void setDropDownBackgroundColor(int dropDownBackgroundColor) {
        this.dropDownBackgroundColor = dropDownBackgroundColor;
        initDropdown();
    }

    /**
     * 设置或获取下拉框的边框颜色。
     */
    public int getDropDownBorderColor() {
        return dropDownBorderColor;
    }

    public void setDropDownBorderColor(int dropDownBorderColor) {
        this.dropDownBorderColor = dropDownBorderColor;
        initDropdown();
    }

    /**
     * 设置或获取下拉框的边框宽度。
     */
    public double getDropDownBorderWidth() {
        return dropDownBorderWidth;
    }

    public void setDropDownBorderWidth(double dropDownBorderWidth) {
        this.dropDownBorderWidth = dropDownBorderWidth;
        initDropdown();
    }

    /**
     * 获取或设置下拉框高度。
     */
    public double getDropDownHeight() {
        return dropDownHeight;
    }

    /**
     * Only stored; DropDownFrameLayout reads it on its next measure.
     */
    public void setDropDownHeight(double dropDownHeight) {
        this.dropDownHeight = dropDownHeight;
    }

    /**
     * 获取或设置下拉框宽度。
     */
    public double getDropDownWidth() {
        return dropDownWidth;
    }

    public void setDropDownWidth(double dropDownWidth) {
        this.dropDownWidth = dropDownWidth;
    }

    /**
     * 获取或设置下拉框的显示方向。
     */
    public DropDownDirection getDropDownDirection() {
        return dropDownDirection;
    }

    /**
     * onLayout picks the direction, so a layout pass is requested.
     */
    public void setDropDownDirection(DropDownDirection dropDownDirection) {
        this.dropDownDirection = dropDownDirection;
        this.requestLayout();
    }

    /**
     * 获取或设置头部背景颜色。
     */
    public int getHeaderBackgroundColor() {
        return headerBackgroundColor;
    }

    /**
     * Each header style setter re-applies color and border through initHeader.
     */
    public void setHeaderBackgroundColor(int headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
        initHeader();
    }

    /**
     * 获取或设置头部边框颜色。
     */
    public int getHeaderBorderColor() {
        return headerBorderColor;
    }

    public void setHeaderBorderColor(int headerBorderColor) {
        this.headerBorderColor = headerBorderColor;
        initHeader();
    }

    /**
     * 获取或设置头部边框宽度。
     */
    public int getHeaderBorderWidth() {
        return headerBorderWidth;
    }

    public void setHeaderBorderWidth(int headerBorderWidth) {
        this.headerBorderWidth = headerBorderWidth;
        initHeader();
    }

    /**
     * 获取或设置一个值，指示弹出动画的开关。
     */
    public boolean isAnimated() {
        return isAnimated;
    }

    /**
     * 展开收缩动画
     */
    public void setAnimated(boolean isAnimated) {
        this.isAnimated = isAnimated;
        initDropdownAnimate();
    }

    /**
     * 获取或设置一个值，指示控件是否展开。
     */
    public boolean isDropDownOpen() {
        return isDropDownOpen;
    }

    public void setDropDownOpen(boolean isDropDownOpen) {

        // Events and popup updates happen only on an actual change. Setting the current value
        // again raises nothing, and a changing handler that sets cancel keeps the current state.
        if (isDropDownOpen != this.isDropDownOpen) {
            // The changing event gets the requested value before the field changes, so a handler
            // still sees the old state in isDropDownOpen.
            DropDownOpenChangeEventArgs changingArgs = new DropDownOpenChangeEventArgs(isDropDownOpen);
            onDropDownOpenChanging(changingArgs);
            if (changingArgs.isCancel()) {
                return;
            }
            this.isDropDownOpen = isDropDownOpen;
            // The changed event fires after the field is updated but before the popup is shown or
            // dismissed.
            onDropDownOpenChanged(new DropDownOpenChangeEventArgs(
                    isDropDownOpen));
            updateDropDownOpen();
        }
    }

    /**
     * Does nothing until isInRuntime is set, so an open state set earlier is shown later from
     * onWindowFocusChanged. FULL_SCREEN centres the popup on the root view; other modes anchor it
     * under the header with the offset computed in the last onLayout. A dismiss here also runs the
     * autoClose dismiss listener, whose setDropDownOpen(false) finds the flag already false and
     * raises nothing.
     */
    private void updateDropDownOpen() {
        if (isInRuntime) {
            if (isDropDownOpen) {
                if (dropDownMode.equals(DropDownMode.FULL_SCREEN)) {
                    popUp.showAtLocation(this.getRootView(), Gravity.CENTER, 0,
                            0);
                } else {
                    popUp.showAsDropDown(header, 0, popupTopPosition);
                }
            } else {
                popUp.dismiss();

            }
        }
    }

    /**
     * 获取或设置下拉框的高度最大值。
     */
    public double getMaxDropDownHeight() {
        return maxDropDownHeight;
    }

    /**
     * Stored only; read by DropDownFrameLayout on measure.
     */
    public void setMaxDropDownHeight(double maxDropDownHeight) {
        this.maxDropDownHeight = maxDropDownHeight;
    }

    /**
     * 获取或设置下拉框的高度最小值。
     */
    public double getMinDropDownHeight() {
        return minDropDownHeight;
    }

    /**
     * Stored only; read by DropDownFrameLayout after its first measure pass.
     */
    public void setMinDropDownHeight(double minDropDownHeight) {
        this.minDropDownHeight = minDropDownHeight;
    }

    public Event getDropDownOpenChanged() {
        return dropDownOpenChanged;
    }

    /**
     * Later raises go to the new object, since onDropDownOpenChanged reads this field each time.
     */
    public void setDropDownOpenChanged(Event dropDownOpenChanged) {
        this.dropDownOpenChanged = dropDownOpenChanged;
    }

    /**
     * Called by setDropDownOpen after the state changes.
     */
    public void onDropDownOpenChanged(DropDownOpenChangeEventArgs args) {
        dropDownOpenChanged.raise(this, args);
    }

    public Event getDropDownOpenChanging() {
        return dropDownOpenChanging;
    }

    /**
     * Later raises go to the new object, since onDropDownOpenChanging reads this field each time.
     */
    public void setDropDownOpenChanging(Event dropDownOpenChanging) {
        this.dropDownOpenChanging = dropDownOpenChanging;
    }

    /**
     * Called by setDropDownOpen before the state changes; its args decide whether the change goes
     * ahead.
     */
    public void onDropDownOpenChanging(DropDownOpenChangeEventArgs args) {
        dropDownOpenChanging.raise(this, args);
    }

    /**
     * 获取或设置一个值，该值指示XuniDropDown是否显示下拉按钮。
     */
    public boolean isShowButton() {
        return showButton;
    }

    /**
     * Rebuilds the header row so the button is added or left out, then re-wires clicks.
     */
    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
        buildHeaderLayout();
    }

    public View getHeader() {
        return header;
    }

    /**
     * The old header leaves the row through removeAllViews in buildHeaderLayout; the new one also
     * becomes the popup anchor.
     */
    public void setHeader(View header) {

        this.header = header;
        buildHeaderLayout();
    }

    /**
     * 获取或设置控件显示模式
     */
    public DropDownMode getDropDownMode() {
        return dropDownMode;
    }

    /**
     * Resets the background to null, then initDropdown sets it again unless the mode is
     * FULL_SCREEN and there is no border, in which case it stays null.
     */
    public void setDropDownMode(DropDownMode dropDownMode) {
        this.dropDownMode = dropDownMode;
        if (dropDownMode.equals(DropDownMode.FULL_SCREEN)) {
            popUp.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            popUp.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popUp.setBackgroundDrawable(null);
        initDropdown();
    }

    /**
     * Runs before attributes are read, so an XML dropDownBackgroundColor still overrides the theme
     * color.
     */
    private void initPropertyFromTheme() {
        int colorBackground = theme.getColorBackground();
        dropDownBackgroundColor = colorBackground;
    }

    /**
     * Each lookup falls back to the field's current value, so an omitted attribute keeps the theme
     * or field default; dropDownBehavior falls back to id 0 instead. Reading dropDownOpen here
     * only sets the flag, with no events and no popup.
     */
    private void initProperty(Context context, TypedArray styledAttributes) {
        isAnimated = getResourceBooleanDefaultRealBoolean(context,
                styledAttributes, R.styleable.XuniDropDown_animated,
                isAnimated);
        autoClose = getResourceBooleanDefaultRealBoolean(context,
                styledAttributes, R.styleable.XuniDropDown_autoClose,
                autoClose);
        buttonColor = getResourceColorDefaultRealColor(context,
                styledAttributes, R.styleable.XuniDropDown_buttonColor,
                buttonColor);
        dropDownBackgroundColor = getResourceColorDefaultRealColor(context,
                styledAttributes,
                R.styleable.XuniDropDown_dropDownBackgroundColor,
                dropDownBackgroundColor);
        dropDownBehavior = DropDownBehavior
                .fromId(getResourceIntDefaultRealInt(context, styledAttributes,
                        R.styleable.XuniDropDown_dropDownBehavior, 0));
        dropDownBorderColor = getResourceColorDefaultRealColor(context,
                styledAttributes,
                R.styleable.XuniDropDown_dropDownBorderColor,
                dropDownBorderColor);
        dropDownBorderWidth = getResourceFloatDefaultRealFloat(context,
                styledAttributes,
                R.styleable.XuniDropDown_dropDownBorderWidth,
                (float) dropDownBorderWidth);
        dropDownDirection = DropDownDirection
                .fromId(getResourceIntDefaultRealInt(context, styledAttributes,
                        R.styleable.XuniDropDown_dropDownDirection, dropDownDirection.id));
        dropDownHeight = getResourceFloatDefaultRealFloat(context,
                styledAttributes, R.styleable.XuniDropDown_dropDownHeight,
                (float) dropDownHeight);
        dropDownWidth = getResourceFloatDefaultRealFloat(context,
                styledAttributes, R.styleable.XuniDropDown_dropDownWidth,
                (float) dropDownWidth);
        isDropDownOpen = getResourceBooleanDefaultRealBoolean(context,
                styledAttributes, R.styleable.XuniDropDown_dropDownOpen,
                isDropDownOpen);
        headerBackgroundColor = getResourceColorDefaultRealColor(context,
                styledAttributes,
                R.styleable.XuniDropDown_headerBackgroundColor,
                headerBackgroundColor);
        headerBorderColor = getResourceColorDefaultRealColor(context,
                styledAttributes, R.styleable.XuniDropDown_headerBorderColor,
                headerBorderColor);
        headerBorderWidth = getResourceIntDefaultRealInt(context,
                styledAttributes, R.styleable.XuniDropDown_headerBorderWidth,
                headerBorderWidth);
        minDropDownHeight = getResourceFloatDefaultRealFloat(context,
                styledAttributes, R.styleable.XuniDropDown_minDropDownHeight,
                (float) minDropDownHeight);
        showButton = getResourceBooleanDefaultRealBoolean(context,
                styledAttributes, R.styleable.XuniDropDown_showButton,
                showButton);
    }

    /**
     * Order is required: header, button, listener and dropdown must exist before the popup and
     * layouts are built, and popUp, headerLayout and dropdownLayout must exist before
     * buildHeaderLayout, initDropdown and initAutoClose, which all use them.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void init() {

        this.getWindowVisibleDisplayFrame(windowRect);
        // Clears any children the frame already holds, so only headerLayout is left.
        this.removeAllViews();
        Context context = this.getContext();

        // Default header and button are created only when no view is set yet.
        if (header == null) {
            EditText headerEditText = new EditText(context);
            header = headerEditText;
        }

        if (button == null) {
            button = new Button(context);
        }

        // Arrow glyph as text, widened by scaling X by 1.6.
        button.setText("▼");
        button.setTextScaleX(1.6f);
        button.setBackgroundColor(buttonColor);
        button.setGravity(Gravity.CENTER);

        // Text alignment is set only when the version check passes; gravity above covers the rest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            button.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        }

        listener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A click within 100 ms of the last auto-dismiss is dropped, so a tap outside that
                // closes the popup and also lands on the button does not reopen it. startClickTime
                // starts at 0, so the first click always passes.
                long endClickTime = System.currentTimeMillis();
                // ignore the click that immediately follows an auto-dismiss
                if (endClickTime - startClickTime > 100) {
                    setDropDownOpen(!isDropDownOpen);
                }
            }
        };
        initOnClickListener();

        // Default content is an empty LinearLayout when no dropdown view is set.
        if (dropdown == null) {
            LinearLayout dropdownDefaultLayout = new LinearLayout(context);
            dropdown = dropdownDefaultLayout;
        }

        // The control is only the first content view; initDropdown replaces it with
        // dropdownLayout.
        popUp = new PopupWindow(this);

        if (dropDownMode.equals(DropDownMode.FULL_SCREEN)) {
            popUp.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            popUp.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A focusable popup receives touches and keys itself, and with outside-touchable set an
        // outside touch dismisses it.
        popUp.setFocusable(true);

        // Full width, content height; dropdownLayout starts with these params, and initDropdown
        // later swaps them for MATCH_PARENT ones.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerLayout = new LinearLayout(getContext());
        headerLayout.setLayoutParams(params);
        headerLayout.setGravity(Gravity.CENTER_VERTICAL);

        dropdownLayout = new DropDownFrameLayout(getContext());
        dropdownLayout.setLayoutParams(params);

        buildHeaderLayout();
        initDropdown();
        initAutoClose();

        // The header row is the frame's only child; the dropdown lives in the popup.
        this.addView(headerLayout, params);
        // onViewDetachedFromWindow closes the popup when the control leaves its window.
        addOnAttachStateChangeListener(this);

    }

    /**
     * Integer.MAX_VALUE means "unset" for both colors. With a positive border width, a rounded
     * rectangle drawable replaces the plain background, its stroke scaled by DENSITY (2 with
     * DENSITY 3 gives 6px) and filled only when a background color is set. With no border, only
     * the plain color applies.
     */
    private void initHeader() {
        if (headerBackgroundColor != Integer.MAX_VALUE) {
            header.setBackgroundColor(headerBackgroundColor);
        }
        if (headerBorderWidth > 0) {
            int borderWidth = Math.round(headerBorderWidth
                    * DENSITY);

            GradientDrawable headerBackground = new GradientDrawable();
            headerBackground.setShape(GradientDrawable.RECTANGLE);
            // Corner radius is 5 pixels, not scaled by DENSITY.
            headerBackground.setCornerRadius(5);

            if (headerBorderColor != Integer.MAX_VALUE) {
                headerBackground.setStroke(borderWidth, headerBorderColor);
            }
            if (headerBackgroundColor != Integer.MAX_VALUE) {
                headerBackground.setColor(headerBackgroundColor);
            }
            header.setBackgroundDrawable(headerBackground);
        }
    }

    /**
     * There are three background paths. With a positive border, a stroked rounded drawable is
     * filled with the set color or the theme color, and the padding equals the stroke so content
     * sits inside it. With no border outside FULL_SCREEN, a panel drawable is chosen from the
     * application theme. With no border in FULL_SCREEN, the background is left as is.
     */
    private void initDropdown() {
        if (dropDownBorderWidth > 0) {
            int borderWidth = (int) Math.round(dropDownBorderWidth
                    * DENSITY);

            GradientDrawable dropdownBackground = new GradientDrawable();
            dropdownBackground.setShape(GradientDrawable.RECTANGLE);
            dropdownBackground.setCornerRadius(5);

            if (dropDownBorderColor != Integer.MAX_VALUE) {
                dropdownBackground.setStroke(borderWidth, dropDownBorderColor);
            }
            if (dropDownBackgroundColor != Integer.MAX_VALUE) {
                dropdownBackground.setColor(dropDownBackgroundColor);
            } else {
                dropdownBackground.setColor(this.theme.getColorBackground());
            }
            popUp.setBackgroundDrawable(dropdownBackground);
            dropdownLayout.setPadding(borderWidth, borderWidth, borderWidth,
                    borderWidth);
        } else {
            if (!dropDownMode.equals(DropDownMode.FULL_SCREEN)) {
                dropdownLayout.setPadding(0, 0, 0, 0);
                Drawable popUpBackgroundDrawable = null;
                try {
                    // The dark panel is the default; it is replaced only for theme names
                    // containing Theme.Holo.Light or Theme.Material, so an app theme of 0 or any
                    // other name keeps it.
                    popUpBackgroundDrawable = getResources().getDrawable(
                            R.drawable.menu_dropdown_panel_holo_dark);
                    PackageInfo pi = getContext().getPackageManager()
                            .getPackageInfo(getContext().getPackageName(),
                                    PackageManager.GET_META_DATA);

                    // pick a popup background matching the application's theme
                    int theme = pi.applicationInfo.theme;
                    if (theme != 0) {
                        String appTheme = getContext().getResources()
                                .getResourceName(theme);
                        if (appTheme.contains("Theme.Holo.Light")) {
                            popUpBackgroundDrawable = getResources().getDrawable(
                                    R.drawable.menu_dropdown_panel_holo_light);
                        } else if (appTheme.contains("Theme.Material")) {
                            // The Material panel is tinted by multiplying with the theme
                            // background color.
                            popUpBackgroundDrawable = getResources().getDrawable(R.drawable.popup_background_mtrl_mult);
                            PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(this.theme.getColorBackground(), PorterDuff.Mode.MULTIPLY);
                            popUpBackgroundDrawable.setColorFilter(porterDuffColorFilter);
                        }
                    }

                    popUp.setBackgroundDrawable(popUpBackgroundDrawable);
                } catch (PackageManager.NameNotFoundException e) {
                    // If the package lookup fails, an empty BitmapDrawable is used as the popup
                    // background.
                    popUp.setBackgroundDrawable(new BitmapDrawable());
                    e.printStackTrace();
                }
            }
        }

        // With a border the popup background above already carries this color, so the layout stays
        // transparent and does not paint over the border.
        if (dropDownBackgroundColor != Integer.MAX_VALUE) {
            dropdownLayout.setBackgroundColor(dropDownBorderWidth > 0 ? Color.TRANSPARENT : dropDownBackgroundColor);
        }

        // Clearing first keeps repeated calls from adding the dropdown twice; the dropdown view
        // must not already have another parent, or addView throws.
        dropdownLayout.removeAllViews();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        dropdownLayout.addView(dropdown);
        dropdownLayout.setLayoutParams(params);

        // The content is set again on every rebuild, so new padding and background take effect.
        popUp.setContentView(dropdownLayout);
        initDropdownAnimate();
    }

    /**
     * When autoClose is on, the dismiss listener keeps isDropDownOpen in step with dismissals the
     * code did not request, such as an outside touch or back key, and records the time used by the
     * click filter.
     */
    private void initAutoClose() {
        if (autoClose) {
            popUp.setOutsideTouchable(true);
            popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // A dismiss started by setDropDownOpen(false) finds the flag already false
                    // here, so the events are not raised twice.
                    XuniDropDown.this.setDropDownOpen(false);
                    startClickTime = System.currentTimeMillis();
                }
            });
        } else {
            popUp.setOutsideTouchable(false);
        }
    }

    private void initDropdownAnimate() {
        if (isAnimated) {
            // Animation_Dialog animates show and hide; the plain Animation style is used when
            // animation is off.
            popUp.setAnimationStyle(android.R.style.Animation_Dialog);
        } else {
            popUp.setAnimationStyle(android.R.style.Animation);
        }
    }

    /**
     * With a visible button and BUTTON_TAP, only the button toggles and the header's listener is
     * cleared; in every other case both toggle, e.g. a hidden button makes the header the trigger.
     */
    protected void initOnClickListener() {
        if (showButton && dropDownBehavior == DropDownBehavior.BUTTON_TAP) {
            button.setOnClickListener(listener);
            header.setOnClickListener(null);
        } else {
            header.setOnClickListener(listener);
            button.setOnClickListener(listener);
        }
    }

    /**
     * The header is added first, so the button always sits at index 1 on the right, which
     * setButton relies on.
     */
    private void buildHeaderLayout() {
        headerLayout.removeAllViews();
        // Zero width with weight 1 gives the header all the width left after the button. Its own
        // height keeps the row from collapsing when there is no button.
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

        header.setLayoutParams(headerParams);

        headerLayout.addView(header);

        if (showButton) {
            // Button size is dp times DENSITY, e.g. 50 with DENSITY 2.0 gives a 100px square.
            button.setLayoutParams(new FrameLayout.LayoutParams((int) Math.round(buttonWidth * DENSITY),
                    (int) Math.round(buttonHeight * DENSITY)));
            headerLayout.addView(button);
        }

        // Listeners and header styling are re-applied because the header or showButton may have
        // changed.
        initOnClickListener();
        initHeader();
    }

    /**
     * 下拉按钮
     */
    public Button getButton() {
        return button;
    }

    /**
     * The new button takes the old one's slot at index 1, after the header, which is always child
     * 0.
     */
    public void setButton(Button button) {
        this.headerLayout.removeView(this.button);
        this.button = button;

        // The button keeps its own width, and the weighted header takes the rest of the row.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerLayout.addView(this.button, 1, params);
        initOnClickListener();
    }

    /**
     *
     * @return 下拉框
     */
    public View getDropdown() {
        return dropdown;
    }

    public void setDropdown(View dropdown) {
        this.dropdown = dropdown;
        initDropdown();
        // onLayout works out the popup direction from the content's height, so it runs again.
        requestLayout();
    }

    /**
     * Caches the first positive header row height and never updates it afterwards; onLayout uses
     * it for the header bounds and the above/below maths.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (tempHeaderHeight < 0 && headerLayout.getMeasuredHeight() > 0) {
            tempHeaderHeight = headerLayout.getMeasuredHeight();
        }
    }

    /**
     * The header is placed at the cached height, then the popup direction and offset are worked
     * out from the dropdown's height and the control's position in the window.
     */
    @Override
    protected void onLayout(boolean changed, final int left, final int top,
                            final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        headerLayout.getMeasuredHeight();
        header.layout(0, 0, right, tempHeaderHeight);

        int popTo = 0;
        int topTo = top;
        // This is the height from the last time the popup content was measured. Before the first
        // show it is zero, so the content is measured here within the window size, as the popup does.
        if (dropdown.getMeasuredHeight() == 0) {
            dropdownLayout.measure(MeasureSpec.makeMeasureSpec(windowRect.width(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(windowRect.height(), MeasureSpec.AT_MOST));
        }
        // This is the dropdown view's own height, without the border padding added by
        // dropdownLayout.
        double popheight = dropdown.getMeasuredHeight();
        boolean stretchDown = true;
        // The control's top within the visible window frame, wherever its parents place it.
        int[] location = new int[2];
        getLocationOnScreen(location);
        int topInWindow = location[1] - windowRect.top;

        // Worked examples: with BelowOrAbove, a 1920px window, top at 1500, a 120px header and a
        // 400px popup give 2020 > 1920, so the popup opens above. With AboveOrBelow, a top at 300
        // is less than 400, so it opens below.
        switch (dropDownDirection) {
            case AboveOrBelow:

                // Opens below only when the space above the control is smaller than the popup
                // height.
                if (topInWindow < popheight) {
                    stretchDown = true;
                } else {
                    stretchDown = false;
                }
                break;

            case BelowOrAbove:
                if (topInWindow + tempHeaderHeight + popheight > windowRect.height()) {
                    stretchDown = false;
                } else {
                    stretchDown = true;
                }
                break;
            case ForceBelow:
                stretchDown = true;
                break;
            case ForceAbove:
                stretchDown = false;
                break;

            default:
                stretchDown = true;
                break;
        }

        if (stretchDown) {
            popTo = 0;
            popupTopPosition = popTo;
        } else {
            // The offset lifts the popup by the header height plus its own height, so its bottom
            // meets the header's top.
            topTo = (int) Math.round(-tempHeaderHeight - popheight);
            popupTopPosition = topTo;
        }

        super.internalOnRendered();
    }

    /**
     * Each time focus is gained the open state is applied again, which shows a popup whose flag
     * was set before the control was running.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            isInRuntime = true;
            updateDropDownOpen();
        }

    }

    /**
     * Lets callers turn popup show and dismiss in updateDropDownOpen on or off directly.
     */
    public void setInRuntime(boolean isInRuntime) {
        this.isInRuntime = isInRuntime;
    }

    /*
   * (non-Javadoc)
   *
   * @see
   * android.view.View.OnAttachStateChangeListener#onViewAttachedToWindow(android
   * .view.View)
   */
    @Override
    public void onViewAttachedToWindow(View v) {
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.view.View.OnAttachStateChangeListener#onViewDetachedFromWindow(
     * android.view.View)
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        // Closes the popup when the control leaves its window; with autoClose, the dismiss
        // listener then resets the open flag.
        popUp.dismiss();
    }

    /**
     * Inner class so that every measure and layout reads the outer control's current size fields.
     */
    class DropDownFrameLayout extends FrameLayout {

        public DropDownFrameLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int widthMeasure = widthMeasureSpec;
            int heightMeasure = heightMeasureSpec;
            // Width and height in dp are scaled by DENSITY and forced exact, e.g. 150 with DENSITY
            // 2 gives exactly 300px.
            if (dropDownWidth > 0) {
                widthMeasure = MeasureSpec.makeMeasureSpec(
                        (int) Math.round(dropDownWidth * DENSITY),
                        MeasureSpec.EXACTLY);
            }

            if (dropDownHeight > 0) {
                heightMeasure = MeasureSpec.makeMeasureSpec(
                        (int) Math.round(dropDownHeight * DENSITY),
                        MeasureSpec.EXACTLY);
            } else {
                // maxDropDownHeight and minDropDownHeight are used as pixel counts without
                // DENSITY. The max applies only when it is below the incoming size, e.g. 1800
                // available with a max of 600 gives AT_MOST 600.
                int screenHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (maxDropDownHeight > 0 && maxDropDownHeight < screenHeight) {
                    heightMeasure = MeasureSpec.makeMeasureSpec(
                            (int) Math.round(maxDropDownHeight),
                            MeasureSpec.AT_MOST);
                }
            }

            super.onMeasure(widthMeasure, heightMeasure);

            // The minimum is checked after the first pass and forces a second, exact measure, e.g.
            // 200px measured against a minimum of 300 is re-measured at 300, even when a fixed
            // height was set.
            if (minDropDownHeight > 0) {
                int measuredHeight = this.getMeasuredHeight();
                if (measuredHeight < minDropDownHeight) {
                    heightMeasure = MeasureSpec.makeMeasureSpec((int) Math
                                    .round(minDropDownHeight),
                            MeasureSpec.EXACTLY);
                    super.onMeasure(widthMeasure, heightMeasure);
                }
            }

        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            // With no fixed width, the right edge is set at the header's measured width, so the
            // content lines up with the header.
            if (dropDownWidth <= 0) {
                int width = header.getMeasuredWidth();
                super.onLayout(changed, l, t, l + width, b);
            } else {
                super.onLayout(changed, l, t, r, b);
            }
        }
    }

}
