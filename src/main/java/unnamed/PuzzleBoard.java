/*
 * Holds a 3x3 board as a nine-character string, row by row, with '0' as the blank. findBlank must
 * run before any move, since each move works from blankIndex. A move returns a new string and
 * leaves board unchanged.
 */
package unnamed;

public class PuzzleBoard {

    String board;
    int blankIndex;

    public PuzzleBoard(String board) {
        this.board = board;
    }

    public void findBlank() {
        blankIndex = board.indexOf("0");
    }

    public String moveDown() {
        // Swaps the blank with the character three places later. For example, "123405678" with
        // blank 4 becomes "123475608". Edge checks are left to the caller.
        return board.substring(0, blankIndex) + board.substring(blankIndex + 3, blankIndex + 4) + board.substring(blankIndex + 1, blankIndex + 3) + "0" + board.substring(blankIndex + 4);
    }

    public String moveUp() {
        return board.substring(0, blankIndex - 3) + "0" + board.substring(blankIndex - 2, blankIndex) + board.charAt(blankIndex - 3) + board.substring(blankIndex + 1);
    }

    public String moveLeft() {
        return board.substring(0, blankIndex - 1) + "0" + board.charAt(blankIndex - 1) + board.substring(blankIndex + 1);
    }

    public String moveRight() {
        return board.substring(0, blankIndex) + board.charAt(blankIndex + 1) + "0" + board.substring(blankIndex + 2);
    }

    public boolean isSolved() {
        // Solved means digits 1 to 8 in order, with the blank in the last cell.
        if (board.equals("123456780")) {
            return true;
        }
        return false;
    }
}
