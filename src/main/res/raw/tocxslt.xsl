<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns an NCX navMap into nested HTML lists: <ul><li><a href="content/@src">label</a> ... -->
<xsl:stylesheet version="1.0"
    xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:ncx="http://www.daisy.org/z3986/2005/ncx/"
    exclude-result-prefixes="ncx">

    <xsl:output method="html" encoding="UTF-8" indent="no"/>

    <xsl:template match="/">
        <xsl:apply-templates select="ncx:ncx/ncx:navMap"/>
    </xsl:template>

    <xsl:template match="ncx:navMap">
        <ul>
            <xsl:apply-templates select="ncx:navPoint"/>
        </ul>
    </xsl:template>

    <xsl:template match="ncx:navPoint">
        <li>
            <a href="{ncx:content/@src}">
                <xsl:value-of select="normalize-space(ncx:navLabel/ncx:text)"/>
            </a>
            <xsl:if test="ncx:navPoint">
                <ul>
                    <xsl:apply-templates select="ncx:navPoint"/>
                </ul>
            </xsl:if>
        </li>
    </xsl:template>
</xsl:stylesheet>
