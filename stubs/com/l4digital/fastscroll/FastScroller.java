// Replacement for l4digital's FastScroller: only its SectionIndexer, which the list adapters
// implement (the section text of a position).
package com.l4digital.fastscroll;

public final class FastScroller {
    private FastScroller() {
    }

    public interface SectionIndexer {
        CharSequence getSectionText(int position);
    }
}
