<?xml version="1.0" encoding="UTF-8"?>
<!-- handbook-1 called the chapters "part" and their headings "title" -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

  <xsl:variable name="convert_from">handbook-1</xsl:variable>
  <xsl:variable name="convert_to">handbook-2</xsl:variable>

  <xsl:template match="@*|node()">
    <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
  </xsl:template>

  <xsl:template match="/*/@structure">
    <xsl:attribute name="structure"><xsl:value-of select="$convert_to"/></xsl:attribute>
  </xsl:template>

  <xsl:template match="part">
    <chapter><xsl:apply-templates select="@*|node()"/></chapter>
  </xsl:template>

  <xsl:template match="part/title">
    <heading><xsl:apply-templates select="@*|node()"/></heading>
  </xsl:template>

</xsl:stylesheet>
