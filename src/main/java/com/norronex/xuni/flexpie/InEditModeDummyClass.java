package com.norronex.xuni.flexpie;

import java.util.Random;

/**
 * Sample item shown by a FlexPie in a layout editor, bound with binding "value" and bindingName
 * "name". Each item gets a random value from 10 to 100.
 */
class InEditModeDummyClass {
    private static final Random RANDOM = new Random();

    public String name;
    public double value;

    public InEditModeDummyClass(String name) {
        this.name = name;
        this.value = 10 + RANDOM.nextInt(91);
    }
}
