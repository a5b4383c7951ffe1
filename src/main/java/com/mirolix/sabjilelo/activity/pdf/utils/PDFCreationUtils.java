/*
 * Works in two phases. createPDF runs once per chunk, each instance with its own fileNumber,
 * saving that chunk's pages. downloadAndCombinePDFs then merges chunks 1 through its own
 * fileNumber, so it belongs on the instance with the highest number. The merge reports to the
 * callback stored by createPDF, so createPDF must run first on that same instance. Progress is
 * scaled against listSize, the total across all chunks, not against this chunk's size.
 */
package com.mirolix.sabjilelo.activity.pdf.utils;

import android.app.Activity;

import com.mirolix.sabjilelo.activity.pdf.PDFModel;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Writes one chunk of the report as its own PDF file, a page per model, and joins the chunk files
 * 1..fileNumber into the report. The files lie in the app's files folder, under "pdf".
 */
public class PDFCreationUtils {
    private final Activity activity;
    private final List<PDFModel> models;
    /**
     * Total entry count across every chunk; it must be positive, since progress divides by it.
     */
    private final int listSize;
    /**
     * 1-based chunk number; it names this chunk's file report_<fileNumber>.pdf and is the upper
     * bound of the merge.
     */
    private final int fileNumber;
    /**
     * Set only by createPDF and used by downloadAndCombinePDFs as well.
     */
    private PDFCallback callback;

    public PDFCreationUtils(Activity activity, List<PDFModel> models, int listSize, int fileNumber) {
        this.activity = activity;
        this.models = models;
        this.listSize = listSize;
        this.fileNumber = fileNumber;
    }

    public void createPDF(PDFCallback callback) {
        this.callback = callback;
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < models.size(); i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                // try-with-resources closes each page's content stream before the next page and
                // before save, which PDFBox needs for the text to be written out.
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA, 14);
                    // A4 is about 595 by 842 points with the origin at the bottom left, so (50,
                    // 780) puts the line near the top left.
                    content.newLineAtOffset(50, 780);
                    content.showText("Date and time: " + models.get(i).getAppointmentDateTime());
                    content.endText();
                }
                // Integer percentage of the whole report, e.g. listSize 10 and this chunk's fourth
                // page (i = 3) gives 100 * 4 / 10 = 40; with listSize 3 the first page gives 33,
                // the fraction dropped.
                callback.onProgress(100 * (i + 1) / listSize);
            }
            document.save(chunkFile(fileNumber));
        } catch (IOException e) {
            // The document is already closed when onError runs, and the return skips
            // onCreateEveryPdfFile, so each call reports either success or failure, not both.
            callback.onError(e);
            return;
        }
        callback.onCreateEveryPdfFile();
    }

    public void downloadAndCombinePDFs() {
        File report = new File(folder(), "report.pdf");
        PDFMergerUtility merger = new PDFMergerUtility();
        merger.setDestinationFileName(report.getPath());
        try {
            // Every chunk from 1 to fileNumber must already be on disk; a missing one reaches
            // onError as an IOException.
            for (int i = 1; i <= fileNumber; i++) {
                merger.addSource(chunkFile(i));
            }
            // Buffers the merge in heap memory only, with no temporary files.
            merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
        } catch (IOException e) {
            callback.onError(e);
            return;
        }
        callback.onComplete(report.getPath());
    }

    private File folder() {
        File folder = new File(activity.getFilesDir(), "pdf");
        // The result of mkdirs is ignored; after the first call the folder already exists, which
        // is the normal case.
        folder.mkdirs();
        return folder;
    }

    private File chunkFile(int number) {
        return new File(folder(), "report_" + number + ".pdf");
    }

    public interface PDFCallback {
        void onProgress(int progress);

        void onComplete(String path);

        void onCreateEveryPdfFile();

        void onError(Exception e);
    }
}
