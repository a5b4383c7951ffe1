package com.mirolix.sabjilelo.activity.pdf;

/**
 * One entry of the PDF report: a page showing its date and time.
 */
public class PDFModel {
    private String appointmentDateTime;

    public String getAppointmentDateTime() {
        return appointmentDateTime;
    }

    public void setAppointmentDateTime(String appointmentDateTime) {
        this.appointmentDateTime = appointmentDateTime;
    }
}
