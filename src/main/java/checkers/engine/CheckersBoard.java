package checkers.engine;

import app.checkers.core.Color;
import app.checkers.core.Colour;
import app.checkers.core.Position;
import app.checkers.session.BaseBoard;
import app.checkers.session.Piece;
import app.checkers.session.PieceState;

public class CheckersBoard extends BaseBoard
{
	public CheckersBoard(boolean whiteDirUp)
	{
		// The board is 12 by 12.
		super((byte) 12, whiteDirUp);
	}

	public CheckersBoard(String name)
	{
		super(name, 12);
	}

	@Override
	public void setupBoard()
	{
		Piece piece;
		PieceState state;
		for (int row= 0; row< size; row++)
		{
			for (int col= 0; col< size; col++)
			{
				// Only squares where row+col is odd are playable. Colour here is the square
				// colour, not the piece colour.
				if ((row+col)%2==1)
				{
					piece=	new Piece(new Position(col, row), Colour.Black, true);
					squares[row][col]= piece;
					// Occupied squares
					state= null;
					// Rows 0-4 and 7-11 get five rows of men per side, 30 each. Rows 5 and 6 start
					// empty.
					switch (row)
					{
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
						// blackOnTop decides which colour starts on rows 0-4.
						state= new PieceState(blackOnTop ? Color.BLACK : Color.WHITE);
						break;
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
						state= new PieceState(blackOnTop ? Color.WHITE : Color.BLACK);
						break;
					}
					try
					{
						if (state!=null)
							piece.setState(state);
					}
					catch (Exception ex)	{}
				}
				// Unused white squares
				else
					squares[row][col]= new Piece(new Position(col, row), Colour.White, false);
			}
		}

		// Runs only after every square has been filled.
		finishSetup();
	}
}
