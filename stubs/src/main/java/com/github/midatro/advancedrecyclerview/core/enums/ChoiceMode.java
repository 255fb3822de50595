// Stand-in for the selection modes of the recycler-adapter library whose adapter the tree holds a
// copy of (com.github.midatro.advancedrecyclerview; the library itself is not served).
package com.github.midatro.advancedrecyclerview.core.enums;

public enum ChoiceMode {
    NONE, SINGLE, MULTIPLE
}
