/*
 * Displays a PDF bundled as an asset, named by the "fileName" intent extra, with vertical swiping,
 * annotations and a scroll handle. The activity listens for page changes to track the current
 * page. When loading completes, it logs the document's bookmark tree.
 */
package com.welleto.aiteam.ui

import android.os.Bundle
import android.util.Log
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.welleto.aiteam.R
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.shockwave.pdfium.PdfDocument

class ViewerActivity : AppCompatActivity(), OnPageChangeListener, OnLoadCompleteListener {

    /**
     * Passed to defaultPage in onCreate and then updated by onPageChanged. A fresh instance
     * therefore always opens at page 0.
     */
    var pageNumber = 0

    var pdfFileName: String? = null

    private var mTag = "AITeam ViewerActivity"

    private lateinit var pdfView: PDFView
    private lateinit var title: TextView
    private lateinit var backButton: ImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_viewer)

        backButton = findViewById(R.id.activity_viewer_button_back)

        backButton.setOnClickListener {finish()}

        pdfFileName = intent.getStringExtra("fileName")

        title = findViewById(R.id.activity_viewer_subtitle)

        // The same extra serves as both the asset path and the visible subtitle.
        title.text = pdfFileName

        pdfView = findViewById(R.id.pdfv)

        pdfView
                .fromAsset(pdfFileName)
                .defaultPage(pageNumber)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(DefaultScrollHandle(this))
                .load()
    }

    override fun loadComplete(nbPages: Int) {
        val bookmarks: List<PdfDocument.Bookmark> = pdfView.tableOfContents

        printBookmarksTree(bookmarks, "-")
    }

    /**
     * Recurses depth-first and adds one dash per nesting level. For example, a bookmark "Intro" at
     * page 0 with child "Setup" at page 2 logs "- Intro, p 0" and then "-- Setup, p 2". Every line
     * is logged at error level.
     */
    fun printBookmarksTree(tree: List<PdfDocument.Bookmark>, sep: String) {
        for (b in tree) {
            Log.e(mTag, String.format("%s %s, p %d", sep, b.title, b.pageIdx))

            if (b.hasChildren()) {
                printBookmarksTree(b.children, "$sep-")
            }
        }
    }

    /**
     * The library reports the page as an index, which is stored for reuse as defaultPage.
     */
    override fun onPageChanged(page: Int, pageCount: Int) {
        pageNumber = page
    }
}
