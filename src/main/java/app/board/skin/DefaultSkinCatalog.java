/*
 * Builds the ordered list of board skins held by this SkinCatalog and hands out one shared catalog
 * object. getInstance creates the catalog on its first call and returns that same object
 * afterwards. The constructor fills the inherited pages list: it creates BoardSkin objects, sets
 * drawable resource ids, colour ints and flags on them, and appends them in the order they are
 * listed. Four helper methods let related skins share settings. createFlatRedSkin builds on
 * createFlatGreenSkin, applyPlasticFigures overwrites figure images on an existing skin, and
 * several entries start from a helper result before replacing selected fields.
 */
package app.board.skin;

import android.content.Context;
import android.graphics.Color;

import app.dialog.skins.BoardSkin;
import app.dialog.skins.SkinCatalog;
import elmelio.checkers.pool.R;

/**
 * Catalog of BoardSkin entries. The constructor appends 18 skins to the inherited pages list, and
 * getInstance keeps the shared object in the inherited static instance field.
 */
public class DefaultSkinCatalog extends SkinCatalog<BoardSkin> {

    /**
     * Creates the catalog lazily: the first call builds it with the given context and stores it in
     * instance, and every later call returns that stored object and ignores its context argument.
     * The constructor never assigns instance, so catalogs made with new are separate from the
     * shared one.
     */
    public static DefaultSkinCatalog getInstance(Context context){
        if(instance == null) {
            instance = new DefaultSkinCatalog(context);
        }
        return (DefaultSkinCatalog) instance;
    }

    /**
     * super(context) runs before any skin is added. Each entry's position in pages follows the
     * order of the add calls below: the hadi classic wood skin comes first and wbFlatRed comes
     * last.
     */
    public DefaultSkinCatalog(Context context) {
        super(context);

        // Oak board values are set first; the hadi classic wood values then replace most of them.
        BoardSkin hadiClassicSkin = new BoardSkin();
        hadiClassicSkin.skinImage = R.drawable.skin_default;
        hadiClassicSkin.blackFigure = R.drawable.ch_black;
        hadiClassicSkin.whiteFigure = R.drawable.ch_white;
        hadiClassicSkin.blackKing = R.drawable.ch_q_black;
        hadiClassicSkin.whiteKing = R.drawable.ch_q_white;
        hadiClassicSkin.whiteFigureBig = R.drawable.ch_q_white_big;
        hadiClassicSkin.blackFigureBig = R.drawable.ch_q_black_big;
        hadiClassicSkin.darkCell = R.drawable.dark_oak;
        hadiClassicSkin.darkBorder = R.drawable.border_darker_60;
        hadiClassicSkin.lightBorder = R.drawable.border_lighter_60;
        hadiClassicSkin.boardImage = R.drawable.wood_board_ru;
        hadiClassicSkin.lightCell = R.drawable.white_oak_2;
        hadiClassicSkin.darkBorderEdge = R.drawable.border_darker_60;
        hadiClassicSkin.lightBorderEdge = R.drawable.border_lighter_60;
        hadiClassicSkin.tint = Color.BLACK;
        hadiClassicSkin.skinImage = R.drawable.skin_hadi_classic_wood;
        hadiClassicSkin.blackFigure = R.drawable.hadi_figure_black_wood_2;
        hadiClassicSkin.whiteFigure = R.drawable.hadi_figure_white_wood_2;
        hadiClassicSkin.blackKing = R.drawable.hadi_figure_black_king_wood_2;
        hadiClassicSkin.whiteKing = R.drawable.hadi_figure_white_king_wood_2;
        hadiClassicSkin.whiteFigureBig = R.drawable.hadi_figure_white_wood_2;
        hadiClassicSkin.blackFigureBig = R.drawable.hadi_figure_black_wood_2;
        hadiClassicSkin.boardImage = R.drawable.hadi_board_8;
        // highlight holds an ARGB colour int, and its leading ff byte makes it fully opaque. This
        // same value appears on every hadi-based entry here and in createHadiWoodSkin.
        hadiClassicSkin.highlight = 0xffefdbc5;
        hadiClassicSkin.numbered = true;
        pages.add(hadiClassicSkin);

        // This entry, like the am, default, full oak and wood blue entries after it, sets no
        // border edges, tint or highlight, so those fields keep whatever value a new BoardSkin
        // starts with. Here the big figures reuse the marble king images, whereas the wood blue
        // entry uses separate _big images.
        BoardSkin jamaicaSkin = new BoardSkin();
        jamaicaSkin.skinImage = R.drawable.skin_jamaica;
        jamaicaSkin.blackFigure = R.drawable.ch_marble_black;
        jamaicaSkin.whiteFigure = R.drawable.ch_marble_white;
        jamaicaSkin.blackKing = R.drawable.ch_marble_q_black;
        jamaicaSkin.whiteKing = R.drawable.ch_marble_q_white;
        jamaicaSkin.whiteFigureBig = R.drawable.ch_marble_q_white;
        jamaicaSkin.blackFigureBig = R.drawable.ch_marble_q_black;
        jamaicaSkin.darkCell = R.drawable.dark_green;
        jamaicaSkin.lightCell = R.drawable.white_yellow;
        jamaicaSkin.darkBorder = R.drawable.dark_green_darker;
        jamaicaSkin.lightBorder = R.drawable.dark_green_active_lighter;
        jamaicaSkin.boardImage = R.drawable.board_canvas_brasil;
        jamaicaSkin.numbered = false;
        pages.add(jamaicaSkin);

        // Only the dark side uses blue pieces. The white side reuses the same white images as the
        // default skin.
        BoardSkin amSkin = new BoardSkin();
        amSkin.skinImage = R.drawable.skin_am;
        amSkin.blackFigure = R.drawable.ch_blue_2;
        amSkin.whiteFigure = R.drawable.ch_white;
        amSkin.blackKing = R.drawable.ch_q_blue;
        amSkin.whiteKing = R.drawable.ch_q_white;
        amSkin.whiteFigureBig = R.drawable.ch_q_white_big;
        amSkin.blackFigureBig = R.drawable.ch_q_blue_big;
        amSkin.darkCell = R.drawable.cell_2;
        amSkin.lightCell = R.drawable.white_oak_4;
        amSkin.darkBorder = R.drawable.cell_dark;
        amSkin.lightBorder = R.drawable.cell_light;
        amSkin.boardImage = R.drawable.board_blue_3;
        amSkin.numbered = false;
        pages.add(amSkin);

        BoardSkin defaultSkin = new BoardSkin();
        defaultSkin.skinImage = R.drawable.skin_default;
        defaultSkin.blackFigure = R.drawable.ch_black;
        defaultSkin.whiteFigure = R.drawable.ch_white;
        defaultSkin.blackKing = R.drawable.ch_q_black;
        defaultSkin.whiteKing = R.drawable.ch_q_white;
        defaultSkin.whiteFigureBig = R.drawable.ch_q_white_big;
        defaultSkin.blackFigureBig = R.drawable.ch_q_black_big;
        defaultSkin.darkCell = R.drawable.dark_oak;
        defaultSkin.lightCell = R.drawable.white_oak;
        defaultSkin.darkBorder = R.drawable.dark_oak_active_darker;
        defaultSkin.lightBorder = R.drawable.dark_oak_active_lighter;
        defaultSkin.boardImage = R.drawable.wood_board_ru;
        defaultSkin.numbered = true;
        pages.add(defaultSkin);

        // The light cell reuses hadi_cell_dark_7, the image that createHadiWoodSkin assigns to
        // darkCell. This gives the board oak-like cells of both colours.
        BoardSkin fullOakSkin = new BoardSkin();
        fullOakSkin.skinImage = R.drawable.skin_wood_full_oak;
        fullOakSkin.blackFigure = R.drawable.ch_black;
        fullOakSkin.whiteFigure = R.drawable.ch_white;
        fullOakSkin.blackKing = R.drawable.ch_q_black;
        fullOakSkin.whiteKing = R.drawable.ch_q_white;
        fullOakSkin.whiteFigureBig = R.drawable.ch_q_white_big;
        fullOakSkin.blackFigureBig = R.drawable.ch_q_black_big;
        fullOakSkin.darkCell = R.drawable.dark_oak;
        fullOakSkin.lightCell = R.drawable.hadi_cell_dark_7;
        fullOakSkin.darkBorder = R.drawable.border_darker_60;
        fullOakSkin.lightBorder = R.drawable.border_lighter_60;
        fullOakSkin.boardImage = R.drawable.wood_board_ru;
        fullOakSkin.numbered = true;
        pages.add(fullOakSkin);

        BoardSkin woodBlueSkin = new BoardSkin();
        woodBlueSkin.skinImage = R.drawable.skin_wblue;
        woodBlueSkin.blackFigure = R.drawable.ch_marble_black;
        woodBlueSkin.whiteFigure = R.drawable.ch_marble_white;
        woodBlueSkin.blackKing = R.drawable.ch_marble_q_black;
        woodBlueSkin.whiteKing = R.drawable.ch_marble_q_white;
        woodBlueSkin.whiteFigureBig = R.drawable.ch_marble_white_big;
        woodBlueSkin.blackFigureBig = R.drawable.ch_marble_black_big;
        woodBlueSkin.darkCell = R.drawable.blue_oak;
        woodBlueSkin.lightCell = R.drawable.white_oak;
        woodBlueSkin.darkBorder = R.drawable.blue_oak_active_darker;
        woodBlueSkin.lightBorder = R.drawable.blue_oak_active_lighter;
        woodBlueSkin.boardImage = R.drawable.wood_board_ru;
        woodBlueSkin.numbered = true;
        pages.add(woodBlueSkin);

        // Starts from createHadiWoodSkin, so this entry keeps the factory's figure images, borders
        // and edges. It replaces skinImage, darkCell, lightCell and tint. boardImage and highlight
        // are assigned the same values the factory already set.
        BoardSkin cherryWoodSkin = createHadiWoodSkin();
        cherryWoodSkin.skinImage = R.drawable.skin_hadi_wood_cherry_plastic;
        cherryWoodSkin.boardImage = R.drawable.board_flat_hadi_8;
        cherryWoodSkin.darkCell = R.drawable.hadi_cherry_black_cell;
        cherryWoodSkin.lightCell = R.drawable.hadi_paper_white_cell;
        cherryWoodSkin.highlight = 0xffefdbc5;
        // In Android ARGB packing, the top byte 0xaa is alpha, so this tint is partly transparent.
        // The factory's value of 0 is replaced.
        cherryWoodSkin.tint = 0xaa110000;
        cherryWoodSkin.numbered = true;
        pages.add(cherryWoodSkin);

        // Also starts from the hadi wood base, but swaps all six figure images for the wood_2 set
        // used by the first entry. The big figures reuse the plain man images. The
        // board_flat_hadi_8 board, the borders and the edges come from the factory unchanged.
        BoardSkin classicWoodSkin = createHadiWoodSkin();
        classicWoodSkin.blackFigure = R.drawable.hadi_figure_black_wood_2;
        classicWoodSkin.whiteFigure = R.drawable.hadi_figure_white_wood_2;
        classicWoodSkin.blackKing = R.drawable.hadi_figure_black_king_wood_2;
        classicWoodSkin.whiteKing = R.drawable.hadi_figure_white_king_wood_2;
        classicWoodSkin.whiteFigureBig = R.drawable.hadi_figure_white_wood_2;
        classicWoodSkin.blackFigureBig = R.drawable.hadi_figure_black_wood_2;
        classicWoodSkin.skinImage = R.drawable.skin_hadi_wood_classic_wood;
        classicWoodSkin.darkCell = R.drawable.dark_oak;
        classicWoodSkin.lightCell = R.drawable.hadi_paper_white_cell;
        classicWoodSkin.highlight = 0xffefdbc5;
        classicWoodSkin.tint = 0xaa110000;
        classicWoodSkin.numbered = true;
        pages.add(classicWoodSkin);


        // The three marble entries share figures, board image and numbering. They differ only in
        // skinImage, darkCell and the two border images. None of them sets lightCell, border
        // edges, tint or highlight, so those keep their BoardSkin defaults.
        BoardSkin marbleBlueSkin = new BoardSkin();
        marbleBlueSkin.skinImage = R.drawable.skin_mblue;
        marbleBlueSkin.blackFigure = R.drawable.ch_marble_black;
        marbleBlueSkin.whiteFigure = R.drawable.ch_marble_white;
        marbleBlueSkin.blackKing = R.drawable.ch_marble_q_black;
        marbleBlueSkin.whiteKing = R.drawable.ch_marble_q_white;
        marbleBlueSkin.whiteFigureBig = R.drawable.ch_marble_white_big;
        marbleBlueSkin.blackFigureBig = R.drawable.ch_marble_black_big;
        marbleBlueSkin.darkCell = R.drawable.blue_marble;
        marbleBlueSkin.darkBorder = R.drawable.blue_marble_active_darker;
        marbleBlueSkin.lightBorder = R.drawable.blue_marble_active_lighter;
        marbleBlueSkin.boardImage = R.drawable.marble_canvas;
        marbleBlueSkin.numbered = true;
        pages.add(marbleBlueSkin);

        BoardSkin marbleBlackSkin = new BoardSkin();
        marbleBlackSkin.skinImage = R.drawable.skin_mblack;
        marbleBlackSkin.blackFigure = R.drawable.ch_marble_black;
        marbleBlackSkin.whiteFigure = R.drawable.ch_marble_white;
        marbleBlackSkin.blackKing = R.drawable.ch_marble_q_black;
        marbleBlackSkin.whiteKing = R.drawable.ch_marble_q_white;
        marbleBlackSkin.whiteFigureBig = R.drawable.ch_marble_white_big;
        marbleBlackSkin.blackFigureBig = R.drawable.ch_marble_black_big;
        marbleBlackSkin.darkCell = R.drawable.black_marble;
        marbleBlackSkin.darkBorder = R.drawable.black_marble_active_darker;
        marbleBlackSkin.lightBorder = R.drawable.black_marble_active_lighter;
        marbleBlackSkin.boardImage = R.drawable.marble_canvas;
        marbleBlackSkin.numbered = true;
        pages.add(marbleBlackSkin);

        BoardSkin marbleGreenSkin = new BoardSkin();
        marbleGreenSkin.skinImage = R.drawable.skin_mgreen;
        marbleGreenSkin.blackFigure = R.drawable.ch_marble_black;
        marbleGreenSkin.whiteFigure = R.drawable.ch_marble_white;
        marbleGreenSkin.blackKing = R.drawable.ch_marble_q_black;
        marbleGreenSkin.whiteKing = R.drawable.ch_marble_q_white;
        marbleGreenSkin.whiteFigureBig = R.drawable.ch_marble_white_big;
        marbleGreenSkin.blackFigureBig = R.drawable.ch_marble_black_big;
        marbleGreenSkin.darkCell = R.drawable.green_marble;
        marbleGreenSkin.darkBorder = R.drawable.green_marble_active_darker;
        marbleGreenSkin.lightBorder = R.drawable.green_marble_active_lighter;
        marbleGreenSkin.boardImage = R.drawable.marble_canvas;
        marbleGreenSkin.numbered = true;
        pages.add(marbleGreenSkin);

        // The blue, gray and green classic entries combine plastic men and a plastic white king
        // with the marble black king and marble big figures. Each uses border_darker_60 and
        // border_lighter_60 for borders and edges, and an opaque white highlight. Only skinImage,
        // darkCell and boardImage change between them.
        BoardSkin blueClassicSkin = new BoardSkin();
        blueClassicSkin.skinImage = R.drawable.skin_blue_classic;
        blueClassicSkin.blackFigure = R.drawable.ch_plastic_black;
        blueClassicSkin.whiteFigure = R.drawable.ch_plastic_white;
        blueClassicSkin.blackKing = R.drawable.ch_marble_q_black;
        blueClassicSkin.whiteKing = R.drawable.ch_plastic_q_white;
        blueClassicSkin.whiteFigureBig = R.drawable.ch_marble_white_big;
        blueClassicSkin.blackFigureBig = R.drawable.ch_marble_black_big;
        blueClassicSkin.darkCell = R.drawable.flat_blue_60;
        blueClassicSkin.darkBorder = R.drawable.border_darker_60;
        blueClassicSkin.lightBorder = R.drawable.border_lighter_60;
        blueClassicSkin.lightCell = R.drawable.flat_white_60;
        blueClassicSkin.darkBorderEdge = R.drawable.border_darker_60;
        blueClassicSkin.lightBorderEdge = R.drawable.border_lighter_60;
        blueClassicSkin.boardImage = R.drawable.board_flat_blue;
        blueClassicSkin.highlight = 0xffffffff;
        blueClassicSkin.numbered = true;
        pages.add(blueClassicSkin);

        BoardSkin grayClassicSkin = new BoardSkin();
        grayClassicSkin.skinImage = R.drawable.skin_gray_classic;
        grayClassicSkin.blackFigure = R.drawable.ch_plastic_black;
        grayClassicSkin.whiteFigure = R.drawable.ch_plastic_white;
        grayClassicSkin.blackKing = R.drawable.ch_marble_q_black;
        grayClassicSkin.whiteKing = R.drawable.ch_plastic_q_white;
        grayClassicSkin.whiteFigureBig = R.drawable.ch_marble_white_big;
        grayClassicSkin.blackFigureBig = R.drawable.ch_marble_black_big;
        grayClassicSkin.darkCell = R.drawable.flat_gray_60;
        grayClassicSkin.darkBorder = R.drawable.border_darker_60;
        grayClassicSkin.lightBorder = R.drawable.border_lighter_60;
        grayClassicSkin.lightCell = R.drawable.flat_white_60;
        grayClassicSkin.darkBorderEdge = R.drawable.border_darker_60;
        grayClassicSkin.lightBorderEdge = R.drawable.border_lighter_60;
        grayClassicSkin.boardImage = R.drawable.board_flat_gray;
        grayClassicSkin.highlight = 0xffffffff;
        grayClassicSkin.numbered = true;
        pages.add(grayClassicSkin);

        // Uses the same figures, borders and edges as the other classic entries, but with a
        // brown-tinted light cell. tint is set explicitly to 0, and highlight is never assigned,
        // so it keeps the BoardSkin default.
        BoardSkin brownClassicSkin = new BoardSkin();
        brownClassicSkin.skinImage = R.drawable.skin_brown_classic;
        brownClassicSkin.blackFigure = R.drawable.ch_plastic_black;
        brownClassicSkin.whiteFigure = R.drawable.ch_plastic_white;
        brownClassicSkin.blackKing = R.drawable.ch_marble_q_black;
        brownClassicSkin.whiteKing = R.drawable.ch_plastic_q_white;
        brownClassicSkin.whiteFigureBig = R.drawable.ch_marble_white_big;
        brownClassicSkin.blackFigureBig = R.drawable.ch_marble_black_big;
        brownClassicSkin.darkCell = R.drawable.flat_brown_60;
        brownClassicSkin.darkBorder = R.drawable.border_darker_60;
        brownClassicSkin.lightBorder = R.drawable.border_lighter_60;
        brownClassicSkin.lightCell = R.drawable.flat_white_brown_60;
        brownClassicSkin.darkBorderEdge = R.drawable.border_darker_60;
        brownClassicSkin.lightBorderEdge = R.drawable.border_lighter_60;
        brownClassicSkin.tint = 0;
        brownClassicSkin.boardImage = R.drawable.brown_flat_board_2;
        brownClassicSkin.numbered = true;
        pages.add(brownClassicSkin);

        BoardSkin greenClassicSkin = new BoardSkin();
        greenClassicSkin.skinImage = R.drawable.skin_green_classic;
        greenClassicSkin.blackFigure = R.drawable.ch_plastic_black;
        greenClassicSkin.whiteFigure = R.drawable.ch_plastic_white;
        greenClassicSkin.blackKing = R.drawable.ch_marble_q_black;
        greenClassicSkin.whiteKing = R.drawable.ch_plastic_q_white;
        greenClassicSkin.whiteFigureBig = R.drawable.ch_marble_white_big;
        greenClassicSkin.blackFigureBig = R.drawable.ch_marble_black_big;
        greenClassicSkin.darkCell = R.drawable.flat_green_60;
        greenClassicSkin.darkBorder = R.drawable.border_darker_60;
        greenClassicSkin.lightBorder = R.drawable.border_lighter_60;
        greenClassicSkin.lightCell = R.drawable.flat_white_60;
        greenClassicSkin.darkBorderEdge = R.drawable.border_darker_60;
        greenClassicSkin.lightBorderEdge = R.drawable.border_lighter_60;
        greenClassicSkin.boardImage = R.drawable.board_flat_green_6;
        greenClassicSkin.highlight = 0xffffffff;
        greenClassicSkin.numbered = true;
        pages.add(greenClassicSkin);

        // The flat green base already supplies board, cells, borders, edges, tint 0, highlight and
        // numbered true. applyPlasticFigures then gives white pieces to the white side and red
        // pieces to the black side, which leaves only skinImage to set.
        BoardSkin greenSkin = createFlatGreenSkin();
        applyPlasticFigures(greenSkin);
        greenSkin.skinImage = R.drawable.skin_green_classic_4;
        greenSkin.numbered = true;

        pages.add(greenSkin);

        // Sets its own figures instead of calling applyPlasticFigures. The white side draws red
        // pieces and the black side draws black ones. As in that helper, the big figures reuse the
        // king images. This is the only entry in the catalog that sets plastic to true.
        BoardSkin rbFlatRed = createFlatRedSkin();
        rbFlatRed.whiteFigure = R.drawable.hadi_plastic_figure_red_4;
        rbFlatRed.blackFigure = R.drawable.hadi_plastic_figure_black_4;
        rbFlatRed.whiteKing = R.drawable.hadi_plastic_figure_red_king_4;
        rbFlatRed.blackKing = R.drawable.hadi_plastic_figure_black_king_4;
        rbFlatRed.whiteFigureBig = R.drawable.hadi_plastic_figure_red_king_4;
        rbFlatRed.blackFigureBig = R.drawable.hadi_plastic_figure_black_king_4;
        rbFlatRed.plastic = true;
        rbFlatRed.skinImage = R.drawable.skin_red_flat_rb;

        pages.add(rbFlatRed);

        // Uses the same red base as the previous entry, but with white and red pieces from
        // applyPlasticFigures. plastic is never assigned here, so it keeps the BoardSkin default
        // rather than the true set on rbFlatRed.
        BoardSkin wbFlatRed = createFlatRedSkin();
        applyPlasticFigures(wbFlatRed);
        wbFlatRed.skinImage = R.drawable.skin_red_flat_wb;

        pages.add(wbFlatRed);
    }

    /**
     * Returns a new skin with board, cells, borders, edges, tint 0, numbering and an opaque
     * highlight. It has no skinImage and no figure images, so each caller fills those in before
     * adding the skin. Both edges use border_darker_60, whereas createHadiWoodSkin pairs a darker
     * edge with a lighter one.
     */
    public final BoardSkin createFlatGreenSkin() {
        BoardSkin flatGreenSkin = new BoardSkin();
        flatGreenSkin.boardImage = R.drawable.board_flat_green_6;
        flatGreenSkin.darkCell = R.drawable.flat_green_border_60;
        flatGreenSkin.lightCell = R.drawable.flat_white_green_60;
        flatGreenSkin.darkBorder = R.drawable.border_darker_60;
        flatGreenSkin.lightBorder = R.drawable.border_lighter_60;
        flatGreenSkin.darkBorderEdge = R.drawable.border_darker_60;
        flatGreenSkin.lightBorderEdge = R.drawable.border_darker_60;
        flatGreenSkin.tint = 0;
        flatGreenSkin.numbered = true;
        flatGreenSkin.highlight = 0xffeaffea;
        return flatGreenSkin;
    }

    /**
     * Derives from the flat green base, so lightCell flat_white_green_60, both edges, highlight
     * and numbered true carry over. Board, darkCell and tint change. darkBorder becomes
     * border_lighter_60, so both border fields now hold the same image. Any change to
     * createFlatGreenSkin therefore also reaches both red entries.
     */
    public final BoardSkin createFlatRedSkin(){
        BoardSkin flatRedSkin = createFlatGreenSkin();
        flatRedSkin.boardImage = R.drawable.board_flat_red;
        flatRedSkin.darkCell = R.drawable.cell_black;
        flatRedSkin.darkBorder = R.drawable.border_lighter_60;
        // The alpha byte is ff, so unlike the partly transparent hadi tints this one is fully
        // opaque.
        flatRedSkin.tint = 0xfff0aa45;
        return flatRedSkin;
    }

    /**
     * Overwrites only the six figure fields and leaves every other field of skin as it was, so
     * callers can apply it before or after setting board fields. Both big figures reuse the king
     * images. skin must not be null, because the first assignment would throw
     * NullPointerException.
     */
    public final void applyPlasticFigures(BoardSkin skin){
        skin.whiteFigure = R.drawable.hadi_plastic_figure_white_4;
        skin.blackFigure = R.drawable.hadi_plastic_figure_red_4;
        skin.whiteKing = R.drawable.hadi_plastic_figure_white_king_4;
        skin.blackKing = R.drawable.hadi_plastic_figure_red_king_4;
        skin.whiteFigureBig = R.drawable.hadi_plastic_figure_white_king_4;
        skin.blackFigureBig = R.drawable.hadi_plastic_figure_red_king_4;
    }

    /**
     * Returns a new hadi wood base that has no skinImage; both callers supply one. Men and big
     * figures use the hadi_figure_*_2 images, while kings use the plastic king_4 images. tint is 0
     * and numbered is left unset, so each caller assigns numbered itself.
     */
    public BoardSkin createHadiWoodSkin() {
        BoardSkin hadiWoodSkin = new BoardSkin();
        hadiWoodSkin.blackFigure = R.drawable.hadi_figure_black_2;
        hadiWoodSkin.whiteFigure = R.drawable.hadi_figure_white_2;
        hadiWoodSkin.blackKing = R.drawable.hadi_plastic_figure_black_king_4;
        hadiWoodSkin.whiteKing = R.drawable.hadi_plastic_figure_white_king_4;
        hadiWoodSkin.whiteFigureBig = R.drawable.hadi_figure_white_2;
        hadiWoodSkin.blackFigureBig = R.drawable.hadi_figure_black_2;
        hadiWoodSkin.darkCell = R.drawable.hadi_cell_dark_7;
        hadiWoodSkin.darkBorder = R.drawable.border_darker_60;
        hadiWoodSkin.lightBorder = R.drawable.border_lighter_60;
        hadiWoodSkin.boardImage = R.drawable.board_flat_hadi_8;
        hadiWoodSkin.lightCell = R.drawable.hadi_cell_light_3;
        hadiWoodSkin.darkBorderEdge = R.drawable.border_darker_60;
        hadiWoodSkin.lightBorderEdge = R.drawable.border_lighter_60;
        hadiWoodSkin.tint = 0x0;
        hadiWoodSkin.highlight = 0xffefdbc5;
        return hadiWoodSkin;
    }
}
