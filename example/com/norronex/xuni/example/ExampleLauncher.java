package com.norronex.xuni.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;

/** Starts the example: draws ExampleActivity's screen into the PNG named by the first argument. */
public class ExampleLauncher {

    public static void main(String[] args) {
        File png = new File(args.length > 0 ? args[0] : "target/example.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        System.setProperty("example.png", png.getPath());
        Result result = new JUnitCore().run(ExampleScreen.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        if (!result.wasSuccessful()) {
            System.exit(1);
        }
        System.out.println("Example screen written to " + png.getPath());
        System.exit(0);
    }
}
