package io.v.nutz;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SignInTest {

    @Test
    public void startsAndRefusesWithoutSignIn() throws Exception {
        TestApp.ioc();
        assertEquals(401, TestApp.get("", null).getResponseCode());
    }
}
