package com.lannotor.intelliparking.stopinvoice;

/**
 * The reply to an electronic invoice request: the parks whose invoice was issued (with its PDF)
 * and the parks whose invoice failed.
 */
public class InvoiceResultInfo {

    public static class Success {
        public String parkName;
        public String pdfUrl;

        public String getParkName() {
            return parkName;
        }

        public String getPdfUrl() {
            return pdfUrl;
        }
    }

    public static class Error {
        public String parkName;
        public String pdfUrl;

        public String getParkName() {
            return parkName;
        }

        public String getPdfUrl() {
            return pdfUrl;
        }
    }
}
