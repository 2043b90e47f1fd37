package com.lannotor.intelliparking.base;

import com.lannotor.intelliparking.AppHarness;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.washcar.RetrofitManage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class BaseApplicationTest extends AppHarness {

    @Test
    public void theSettingPointsTheAppAtTheServer() {
        assertEquals(server.baseUrl(), Constants.BASE_URL);
        assertEquals(server.baseUrl(), Constants.InvoiceTitleUrl);
        assertEquals(server.baseUrl(), RetrofitManage.BASE_URL);
    }
}
