package com.norronex.xuni.core.globalization;

import com.norronex.xuni.core.DataType;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This class provides default implementation
 * for formatting values based on culture info and format string. 
 */
public class JavaXuniValueFormatter implements IXuniValueFormatter {

	/**
	 * When null, each call falls back to the device's current default locale.
	 */
	private Locale overrideViewLocale;

	/**
	 * Creates an instance of default formatter that formats any provided values 
	 * into the requested format. The viewLocale passed is for when the user of the library 
	 * wants to override the culture info setting in the phone settings.
	 * @param viewLocale The locale to use instead of the default one, or null.
	 */
	public JavaXuniValueFormatter(Locale viewLocale){
		overrideViewLocale = viewLocale;
	}
	
	/* (non-Javadoc)
	 * @see com.norronex.xuni.core.globalization.IXuniValueFormatter#format(java.lang.Object, java.lang.String)
	 */
	@Override
	public String format(Object value, String format) {
		String result = "";
		if (value != null) {

			Locale local=null;
			if(overrideViewLocale != null){
				local=overrideViewLocale;
			}
			else{
				// Read on every call, so a change of the device locale applies without creating a
				// new formatter.
				local = Locale.getDefault();
			}

			// Null values and values that are not a Number, Date or Calendar format to the empty
			// string.
			if(value instanceof Number) {
				result = formatNumber((Number)value, format, local);
			}
			else if(value instanceof Date) { //assuming if the object is Time Stamp as date
				result = formatDate((Date)value, format, local);
			}
			else if(value instanceof Calendar) {
				// Formats the Calendar's instant in the formatter's default time zone, not in the
				// Calendar's own zone.
				Date date = ((Calendar)value).getTime();
				result = formatDate(date, format, local);
			}			
		}
		return result;
	}

	@Override
	public String format(Object value, String format, DataType dataType) {
		String result;
		if(value != null) {
			if(dataType == null) {
				result = this.format(value, format);
			}
			else {
				Locale local=null;
				if(overrideViewLocale != null){
					local = overrideViewLocale;
				}
				else {
					local = Locale.getDefault();
				}

				// The value must match the data type: DATE needs a Date, and INTEGER or DECIMAL
				// need a Number, or the cast throws ClassCastException.
				switch(dataType) {
				case DATE:
					result = formatDate((Date)value, format, local);
					break;
				case INTEGER:
					result = formatNumber((Number)value, format, local);
					break;
				case DECIMAL:
					result = formatNumber((Number)value, format, local);
					break;
				default:
					result = this.format(value, format);
					break;
				}
			}
		}
		else
			result = "";
		return result;
	}

	private String formatDate(Date date, String format, Locale local) {
		if(format == null || format.trim().isEmpty())
		{
			// Fallback pattern, used the same way in every locale.
			format = "MM/dd/yyyy";
		}
		
		SimpleDateFormat dateFormate = new SimpleDateFormat(format, local);
		return dateFormate.format(date);
	}
	
	private String formatNumber(Number number, String format, Locale local) {
		String result;
		
		if(format == null || format.trim().isEmpty()) {
			// "#" prints no fraction digits and rounds half-even, so 2.5 gives "2" and 3.7 gives
			// "4".
			format = "#";
		}
		// Decimal and grouping symbols come from the locale, e.g. a comma as the decimal separator
		// for German.
		DecimalFormatSymbols symbles = new DecimalFormatSymbols(local);
		DecimalFormat formatter = new DecimalFormat(format, symbles);
		// Float and Double go through the double overload. Other Number types use the Object
		// overload, which keeps Long and BigDecimal values exact.
		if(number instanceof Float)
		{
			result = formatter.format((Float)number);
		}
		else if(number instanceof Double)
		{
			result = formatter.format((Double)number);
		}
		else
		{
			result = formatter.format(number);
		}
		return result;
	}
}
