package app.dialog.skins;

/**
 * One board skin: a preview image, the figure images, the cell images with their highlight
 * variants, the board image and the colours used for labels and highlights.
 */
public class BoardSkin {
    public int skinImage;
    public int blackFigure;
    public int whiteFigure;
    public int blackKing;
    public int whiteKing;
    public int whiteFigureBig;
    public int blackFigureBig;
    public int darkCell;
    public int lightCell;
    public int darkBorder;
    public int lightBorder;
    public int darkBorderEdge;
    public int lightBorderEdge;
    public int boardImage;
    public int tint;
    public int highlight;
    public boolean numbered;
    public boolean plastic;

    public int altColor;
    public int cellColor;
    public int edgeColor;
    public int shadeColor;

    public int moveLimit;
    public int maxRounds;
}
