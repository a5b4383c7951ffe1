/*
 * Opening PdfGeneratorActivity writes a one-page PDF to pdf/report.pdf in the app's files
 * directory and offers it by content URI. When nothing can view the file it shows a toast ending
 * with that URI and starts nothing. When the package manager resolves a viewer, it starts an
 * ACTION_VIEW intent that grants read access. PDFBox loads the file and the shared copy to count
 * their pages.
 */
package com.mirolix.sabjilelo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.mirolix.sabjilelo.activity.pdf.PdfGeneratorActivity;
import com.mirolix.sabjilelo.activity.pdf.utils.PdfFileProvider;

import java.io.File;
import java.io.InputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PdfReportTest extends AppTestBase {

    @Test
    public void openingTheScreenWritesTheReportAndOffersItToAViewer() throws Exception {
        // The device creates the manifest's providers at start.
        Robolectric.setupContentProvider(FileProvider.class);
        // Both providers must exist before the activity opens, as it builds its content URI
        // through them.
        Robolectric.setupContentProvider(PdfFileProvider.class);
        // No viewer is registered yet, so this run can only take the toast path.
        PdfGeneratorActivity noViewer = Robolectric.buildActivity(PdfGeneratorActivity.class).setup().get();
        File report = new File(context.getFilesDir(), "pdf/report.pdf");
        try (PDDocument document = PDDocument.load(report)) {
            assertEquals(1, document.getNumberOfPages());
        }
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("content://com.mirolix.sabjilelo.provider/files/pdf/report.pdf"));
        assertNull(nextStarted(noViewer));

        // The viewer is registered for this exact URI and type. filterEquals compares action, data
        // and type, so the started intent must carry this URI, which has no ".provider" unlike the
        // one in the toast.
        Intent viewable = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://com.mirolix.sabjilelo/files/pdf/report.pdf"), "application/pdf");
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.viewer";
        viewer.activityInfo.name = "org.example.viewer.View";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(viewable, viewer);
        PdfGeneratorActivity activity = Robolectric.buildActivity(PdfGeneratorActivity.class).setup().get();
        Intent view = nextStarted(activity);
        assertTrue(view.filterEquals(viewable));
        // The read grant must be set on the intent for the viewer to open the URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reads the report back through the content resolver, so the URI in the intent must
        // resolve to the written file.
        try (InputStream viewed = context.getContentResolver().openInputStream(view.getData());
             PDDocument document = PDDocument.load(viewed)) {
            assertEquals(1, document.getNumberOfPages());
        }
    }
}
