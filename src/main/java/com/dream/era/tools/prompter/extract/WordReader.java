/*
 * Extracts plain text from a Word file at a given path and picks the parser from the file
 * extension. The binary .doc format goes through HWPF's WordExtractor, and .docx is read paragraph
 * by paragraph through XWPF.
 */
package com.dream.era.tools.prompter.extract;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

public class WordReader {
	public static String extractText(String filePath) {
		StringBuilder text = new StringBuilder();
		// The extension is the text after the last dot, so "a.b.DOCX" gives "DOCX", which matches
		// case-insensitively. A path with no dot leaves it empty and falls into the unsupported
		// branch.
		int lastIndex = filePath.lastIndexOf('.');
		String fileExtension = "";
		if (lastIndex != -1) {
			fileExtension = filePath.substring(lastIndex + 1);
		}
		// The stream opens before the extension is checked, so a missing file with any extension
		// ends in the IOException handler rather than the unsupported-type error.
		try (FileInputStream fis = new FileInputStream(filePath)) {
			if (fileExtension.equalsIgnoreCase("doc")) {
				HWPFDocument document = new HWPFDocument(fis);
				WordExtractor extractor = new WordExtractor(document);
				text.append(extractor.getText());
			} else if (fileExtension.equalsIgnoreCase("docx")) {
				XWPFDocument document = new XWPFDocument(fis);
				for (XWPFParagraph paragraph : document.getParagraphs()) {
					text.append(paragraph.getText());
					// Every paragraph is followed by a newline, so two paragraphs give "p1\np2\n".
					text.append("\n");
				}
			} else {
				// This is not an IOException, so it escapes the catch below and reaches the
				// caller.
				throw new IllegalArgumentException("Unsupported file type: " + fileExtension);
			}
		} catch (IOException e) {
			// The error is only printed, and the caller gets whatever text was gathered, which may
			// be empty.
			e.printStackTrace();
		}
		return text.toString();
	}
}
