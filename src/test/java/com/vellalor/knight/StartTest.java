package com.vellalor.knight;

import com.vellalor.knight.activity.LoginActivity;
import com.vellalor.knight.activity.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTest {
    @Test
    public void noAccountOpensLogin() {
        start(SplashActivity.class, null);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
