package com.norronex.xuni.core.util;

import com.norronex.xuni.core.XamarinXuniObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ReflectionUtil {
	/**
	 * 전달된 item 객체에 포함된 모든 프로퍼티들의 이름을 가져온다.
	 * @param item 객체
	 * @return 객체에 포함된 프로퍼티 목록
	 */
	public static List<String> getAllPropertyNames(Object item) {
		List<String> itemPropertyList;
		
		if (item instanceof XamarinXuniObject) {	// check Xamarin object
			XamarinXuniObject xamarinXuniItem = (XamarinXuniObject) item;
			itemPropertyList = xamarinXuniItem.getPropertyNames();
		}else {	// for Java object
			itemPropertyList = new ArrayList<String>();
			// Only fields declared on the item's own class are listed, not inherited ones.
			Field[] itemFields = item.getClass().getDeclaredFields();
			for (Field field : itemFields) {
				if (!Modifier.isFinal(field.getModifiers()) && !Modifier.isStatic(field.getModifiers())) {	// final 및 static 필드는 제외한다
					itemPropertyList.add(field.getName());
				}
			}
		}
		
		return itemPropertyList;
	}
	
	/**
	 * 객체의 프로퍼티 값을 가져온다.
	 * @param item 접근할 객체
	 * @param propertyName 가져올 프로퍼티명
	 * @return 프로퍼티값을 리턴한다.
	 */
	public static Object invokeGetterMethod(Object item, String propertyName) {
		// Null comes back both for a missing field and for a field whose value is null.
		Object resultValue = null;
		
		try {
			if (item instanceof XamarinXuniObject) {
				XamarinXuniObject xamarinXuniItem = (XamarinXuniObject) item;
				resultValue = xamarinXuniItem.getPropertyValue(propertyName);
			}else {
				Field f = null;
				Class<?> current = item.getClass();
				boolean originalClassChecked = false;

				// 선언된 필드를 찾을 때까지 상위 클래스로 올라간다
				while( f == null && current != null ) {
					try {
						if (originalClassChecked) {
							current = current.getSuperclass();
						}else {
							originalClassChecked = true;
						}
						f = current.getDeclaredField(propertyName);
					} catch (NoSuchFieldException | java.lang.NullPointerException nsfe) {
					}
				}

				if (f != null) {
					f.setAccessible(true);
					resultValue = f.get(item);
				}
			}
			
		} catch (IllegalArgumentException iae) {
		} catch (IllegalAccessException e) {
		} catch(Exception e) { 
		}
		
		return resultValue;
	}
	
	/**
	 * 객체의 프로퍼티 값을 설정한다.
	 * @param item 프로퍼티값을 바꾸고 싶은 객체
	 * @param propertyName 바꾸고 싶은 프로퍼티의 이름
	 * @param newPropertyValue 바꾸고 싶은 새로운 값
	 */
	public static void invokeSetterMethod(Object item, String propertyName, Object newPropertyValue) {
		try {
			if (item instanceof XamarinXuniObject) {
				XamarinXuniObject xamarinXuniItem = (XamarinXuniObject) item;
				try {
					xamarinXuniItem.setPropertyValue(propertyName, newPropertyValue);
				} catch (Exception e) {
					// java type convert Exception
					e.printStackTrace();
				}
			}else {

				Field f = null;
				Class<?> current = item.getClass();
				boolean originalClassChecked = false;

				// 선언된 필드를 찾을 때까지 상위 클래스로 올라간다
				while( f == null && current != null ) {
					try {
						if (originalClassChecked) {
							current = current.getSuperclass();
						}else {
							originalClassChecked = true;
						}
						f = current.getDeclaredField(propertyName);
					} catch (NoSuchFieldException | java.lang.NullPointerException nsfe) {
					}
				}
				
				if (f != null) {
					f.setAccessible(true);
					// A value of the wrong type raises IllegalArgumentException, which is printed
					// and not rethrown.
					f.set(item, newPropertyValue);
				}
			}
			
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
