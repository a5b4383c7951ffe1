/*
 * Builds a list of report rows, splits it into chunks of at most SECTOR rows, and passes each
 * chunk in turn to PDFCreationUtils, which reports back through a PDFCallback. START, END and
 * NO_OF_PDF_FILE are shared by generatePdfReport, createPDFFile and the callback, so the next
 * chunk starts only from onCreateEveryPdfFile after the previous file is made. After the last
 * chunk, downloadAndCombinePDFs is called, and onComplete opens the resulting file in a PDF viewer
 * through a FileProvider URI. A separate method uploads a given file URI to Firebase Storage and
 * shows a progress dialog.
 */
package com.mirolix.sabjilelo.activity.pdf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.UploadTask;
import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.activity.pdf.utils.PDFCreationUtils;
import com.mirolix.sabjilelo.activity.pdf.utils.PdfBitmapCache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class PdfGeneratorActivity extends AppCompatActivity {


    private List<PDFModel> pdfModels;
    private int SECTOR = 100;
    /**
     * START and END are the half-open subList bounds of the chunk being rendered; END starts at
     * SECTOR, so a long list's first chunk is rows 0 to 99. NO_OF_FILE is the number of chunks the
     * list needs, and NO_OF_PDF_FILE is the one-based number of the chunk in progress.
     */
    private int START, END = SECTOR, NO_OF_FILE, LIST_SIZE;
    private int NO_OF_PDF_FILE = 1;
    private boolean IS_MANY_PDF_FILE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_generator);
        generatePdfReport();
    }

    private void generatePdfReport() {
        pdfModels = new ArrayList<PDFModel>();

        PDFModel pdfModel = new PDFModel();
        pdfModel.setAppointmentDateTime("Fff");

        pdfModels.add(pdfModel);

        LIST_SIZE = pdfModels.size();
        // This is ceiling division. For 250 rows, 250/100 gives 2, and the remainder of 50 adds
        // one, making 3 chunks. 200 rows stay at 2, and the single row here goes from 0 to 1.
        NO_OF_FILE = LIST_SIZE / SECTOR;
        NO_OF_FILE = LIST_SIZE % SECTOR == 0 ? NO_OF_FILE : NO_OF_FILE + 1;


        // A list of SECTOR rows or fewer is one chunk covering the whole list, so END shrinks to
        // its size. A longer list keeps END at SECTOR and is walked chunk by chunk in
        // onCreateEveryPdfFile.
        if (LIST_SIZE > SECTOR) {
            IS_MANY_PDF_FILE = true;

        } else {
            END = LIST_SIZE;
        }

        createPDFFile();


    }

    private void createPDFFile() {

        // subList returns a view backed by pdfModels, so pdfModels must not be structurally
        // changed while this chunk is in use.
        List<PDFModel> modelList = pdfModels.subList(START, END);

        // The bitmap cache is cleared and set up again with the application context before every
        // chunk.
        PdfBitmapCache.clearMemory();
        PdfBitmapCache.initBitmapCache(this.getApplicationContext());

        // LIST_SIZE gives the utility the full row count, and NO_OF_PDF_FILE tells it which chunk
        // number it is producing.
        PDFCreationUtils pdfCreationUtils = new PDFCreationUtils(this, modelList, LIST_SIZE, NO_OF_PDF_FILE);

        pdfCreationUtils.createPDF(new PDFCreationUtils.PDFCallback() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onComplete(String file) {
                if (file != null) {

                    File pdfFile = new File(file);
                    // Two content URIs are built for the same file, one with a fixed authority and
                    // one with the package name as authority. Only the second is handed to the
                    // viewer.
                    Uri fileuri = FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()), "com.mirolix.sabjilelo.provider", pdfFile);
                    Toast.makeText(PdfGeneratorActivity.this, "Error  " +fileuri.toString(), Toast.LENGTH_LONG).show();


                    Log.d("ope file", fileuri.toString());

                    Uri photoURI = FileProvider.getUriForFile(PdfGeneratorActivity.this,
                            getPackageName(),
                            pdfFile);

                    Log.d("ope file", photoURI.toString());

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(photoURI, "application/pdf");
                    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI.
                    // NO_HISTORY keeps the viewer off the back stack once the user leaves it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);


                    // If no installed app handles application/pdf, nothing is started and no
                    // message is shown.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        startActivity(intent);

                    }

                }

            }

            @Override
            public void onCreateEveryPdfFile() {

                // With 250 rows, chunk 1 raises the count to 2 and sets START 100, END 200. Chunk
                // 2 raises it to 3 and sets START 200; as this is the last chunk, END becomes
                // (200-100)+50 = 150, then 250. Chunk 3 raises the count to 4, one past
                // NO_OF_FILE, so the parts are combined.
                if (IS_MANY_PDF_FILE) {

                    NO_OF_PDF_FILE++;
                    if (NO_OF_FILE == NO_OF_PDF_FILE - 1) {
                        pdfCreationUtils.downloadAndCombinePDFs();
                    } else {
                        START = END;
                        // Last chunk only holds the remainder of the list
                        if (LIST_SIZE % SECTOR != 0 && NO_OF_FILE == NO_OF_PDF_FILE) {
                            END = ((START - SECTOR) + (LIST_SIZE % SECTOR));
                        }
                        END = END + SECTOR;
                        createPDFFile();
                    }
                } else
                    pdfCreationUtils.downloadAndCombinePDFs();
            }

            @Override
            public void onError(Exception e) {

            }
        });

    }



    /**
     * Every upload goes to the same path, images/invoice.pdf, and a null URI does nothing. The
     * dialog is dismissed on both success and failure.
     */
    private void uploadFile(Uri invoiceUri) {
        if (invoiceUri != null) {
            ProgressDialog pd = new ProgressDialog(this);
            pd.setTitle("Uploading");
            pd.show();

            FirebaseStorage.getInstance().getReference()
                    .child("images/" + "invoice.pdf")
                    .putFile(invoiceUri)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(), "File Uploaded ", Toast.LENGTH_LONG).show();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    pd.dismiss();
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            })
                    .addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                            // Progress Listener for loading
                            // percentage on the dialog box
                            double progress
                                    = (100.0
                                    * taskSnapshot.getBytesTransferred()
                                    / taskSnapshot.getTotalByteCount());
                            pd.setMessage(
                                    "Uploaded " + (int) progress + "%...");
                        }
                    });


        }
    }
}
