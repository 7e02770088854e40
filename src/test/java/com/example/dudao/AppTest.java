package com.example.dudao;

import org.junit.After;

/** What every test class shares: each test ends once the app's requests are answered (Backend.settle). */
public abstract class AppTest {
    @After
    public void settle() throws Exception {
        Backend.settle();
    }
}
