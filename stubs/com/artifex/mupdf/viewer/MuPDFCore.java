/* Stand-in for the MuPDF viewer, a renderer that no registry serves: it reads the PDF, draws no pages. */
package com.artifex.mupdf.viewer;

import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

public class MuPDFCore {
    private PDDocument document;

    public MuPDFCore(String path) {
        try {
            document = PDDocument.load(new File(path));
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot open document: " + path, e);
        }
    }

    public int countPages() {
        return document.getNumberOfPages();
    }

    public void onDestroy() {
        try {
            document.close();
        } catch (IOException ignored) {
        }
    }
}
