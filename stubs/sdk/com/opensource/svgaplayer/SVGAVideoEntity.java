// Stand-in for SVGAPlayer (com.opensource.svgaplayer): SVGAVideoEntity. The animation file is not
// decoded; the entity only names its source.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final String source;

    SVGAVideoEntity(String source) {
        this.source = source;
    }

    @Override
    public String toString() {
        return "SVGAVideoEntity(" + source + ")";
    }
}
