package com.elnomex.pocketsudoku.game;

import com.elnomex.pocketsudoku.assest.GameAction;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Random;

/**
 * creates sudoku games from one of three templates
 * in the shuffel method all the changes done in game are also done in solution
 * the game is made by revealing cells of the solution
 * based on the difficulty of the game
 */
public class SudokuCreator {

	int index1;
	int index2;
	int index3;
	
	int choice0;
	int choice1;
	int choice2;
	
	int[] sixElements = new int[6];
	HashSet<Integer> invincible = new HashSet<Integer>();
	
	Random random = new Random();	
	// puzzle templates
	int[][] templates = new int[][] {
		{6, 0, 0, 0, 0, 0, 0, 8, 0, 0, 3, 7, 5, 0, 2, 0, 0, 0, 9, 0, 0, 0, 0, 0, 7, 0, 0, 0, 0, 9, 0, 0, 0, 3, 0, 0, 0, 0, 0, 0, 0, 7, 8, 0, 4, 1, 0, 0, 0, 2, 0, 0, 5, 9, 0, 9, 5, 2, 6, 0, 4, 3, 0, 0, 0, 0, 0, 1, 3, 0, 0, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0},
		{0, 0, 6, 4, 9, 5, 0, 3, 0, 0, 0, 0, 1, 0, 0, 0, 5, 0, 0, 8, 0, 0, 0, 3, 0, 0, 7, 4, 0, 0, 0, 1, 0, 0, 8, 0, 0, 0, 5, 0, 0, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 2, 4, 0, 0, 0, 0, 2, 0, 6, 0, 9, 0, 0, 0, 1, 0, 0, 7, 5, 0, 0, 0, 0, 8, 0, 0, 0, 6, 0, 0},
		{0, 9, 0, 0, 2, 0, 0, 0, 0, 2, 0, 0, 0, 0, 0, 5, 0, 3, 5, 0, 0, 0, 8, 0, 4, 0, 0, 1, 2, 0, 0, 6, 0, 0, 3, 0, 0, 0, 0, 0, 0, 8, 0, 0, 6, 0, 0, 3, 4, 0, 0, 9, 0, 1, 0, 0, 0, 9, 0, 0, 0, 0, 8, 0, 0, 0, 0, 0, 6, 1, 0, 5, 0, 0, 0, 0, 1, 0, 6, 0, 0}
	};
	// solution for each template
	int[][] solutions = new int[][] {
		{6, 2, 4, 1, 7, 9, 5, 8, 3, 8, 3, 7, 5, 4, 2, 1, 9, 6, 9, 5, 1, 8, 3, 6, 7, 4, 2, 5, 4, 9, 6, 8, 1, 3, 2, 7, 3, 6, 2, 9, 5, 7, 8, 1, 4, 1, 7, 8, 3, 2, 4, 6, 5, 9, 7, 9, 5, 2, 6, 8, 4, 3, 1, 2, 8, 6, 4, 1, 3, 9, 7, 5, 4, 1, 3, 7, 9, 5, 2, 6, 8},
		{1, 7, 6, 4, 9, 5, 8, 3, 2, 3, 9, 2, 1, 7, 8, 4, 5, 6, 5, 8, 4, 6, 2, 3, 9, 1, 7, 4, 6, 9, 7, 1, 2, 3, 8, 5, 2, 1, 5, 8, 3, 4, 7, 6, 9, 8, 3, 7, 5, 6, 9, 2, 4, 1, 7, 5, 3, 2, 4, 6, 1, 9, 8, 6, 4, 1, 9, 8, 7, 5, 2, 3, 9, 2, 8, 3, 5, 1, 6, 7, 4},
		{3, 9, 4, 6, 2, 5, 8, 1, 7, 2, 8, 1, 7, 9, 4, 5, 6, 3, 5, 6, 7, 3, 8, 1, 4, 9, 2, 1, 2, 8, 5, 6, 9, 7, 3, 4, 7, 4, 9, 1, 3, 8, 2, 5, 6, 6, 5, 3, 4, 7, 2, 9, 8, 1, 4, 1, 6, 9, 5, 7, 3, 2, 8, 9, 3, 2, 8, 4, 6, 1, 7, 5, 8, 7, 5, 2, 1, 3, 6, 4, 9}
	};
	int[] game;
	int[] solution;
	
	public SudokuCreator() {
		int rand = random.nextInt(3);
		// The copies leave the templates untouched. The single random index pairs each template
		// with its own solution.
		game = Arrays.copyOf(templates[rand], 81);
		solution = Arrays.copyOf(solutions[rand], 81);
		// the positions of the game are changed randomly in order 
		// to get random games from the same template and solution
		shuffel();
		// shuffel only moves cells and replacement only relabels digits, so the grid stays a valid
		// Sudoku and game still matches solution.
		replacement();
	}
	
	/**
	 * removes simple symmetry in the solution
	 * all pairs of blocks in the same block row and block column are compared,
	 * and cells that take part in a symmetry are added to invincible
	 */
	private void removeMirror() {
		// for each layer - row and column of blocks
		for (int i = 0; i < 7; i += 3) {
			// compare each x block with another x block in the same row
			// in each row there are 3 comparisons
			compareBlockX(i, i+1);
			compareBlockX(i, i+2);
			compareBlockX(i+1, i+2);
			
			// compare the blocks of the same block column
			compareBlockY(i/3, i/3 + 3);
			compareBlockY(i/3, i/3 + 6);
			compareBlockY(i/3+3, i/3 + 6);
		}
	}
	
	/**
	 * compares every column of block1 with every column of block2
	 */
	private void compareBlockX(int block1, int block2) {
		// index1 - the index of the first element in the first block
		index1 = (int) ((block1 * 3) + Math.floor(block1/3)*18);
		index2 = (int) ((block2 * 3) + Math.floor(block2/3)*18);
		// compare each column in block1 with each column in block2
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				process3X(index1 + i, index2 + j);
			}
		}
	}
	
	private void compareBlockY(int block1, int block2) {
		// index1 - the index of the upper left member of the block
		index1 = (int) ((block1 * 3) + Math.floor(block1/3)*18);
		index2 = (int) ((block2 * 3) + Math.floor(block2/3)*18);
		// Offsets 0, 9 and 18 pick the three rows of a block, so every row of block1 is compared
		// with every row of block2.
		for (int i = 0; i < 19; i += 9) {
			for (int j = 0; j < 19; j += 9) {
				// processes 3 numbers in a row according to the rule
				process3Y(index1 + i, index2 + j);
			}
		}
	}

	
	/**
	 * process three numbers from each of two columns
	 * if they share two values, process2Invincible picks an invincible cell
	 * if they share all three values, a random one of the six cells becomes invincible
	 */
	private void process3X(int base1, int base2) {
		Hashtable<Integer, Integer> dictionary = new Hashtable<Integer, Integer>();
		// Offsets 0, 9 and 18 walk down one three-cell column inside a block.
		for (int i = 0; i < 19; i += 9) {
			// sixElements' index 0 --> 2 belongs to the column from base1 
			// index 3 --> 5 belongs to the column from base2
			sixElements[i/9] = base1 + i;
			sixElements[i/9 + 3] = base2 + i;
			dictionary.put(solution[sixElements[i/9]], 0);
			dictionary.put(solution[sixElements[i/9 + 3]], 0);
		}
		// two shared values
		if (dictionary.size() == 4) {
			process2Invincible(sixElements);
		}
		if (dictionary.size() == 3)
			// all values shared, choose a random invincible
			invincible.add(sixElements[random.nextInt(6)]);
	}
	
	private void process3Y(int base1, int base2) {
		// gather all 6 numbers, add them as a key on a hashtable
		// if size of the hash is 4, process into invincible list
		// if size is 3, choose one of them to be invincible
		Hashtable<Integer, Integer> dictionary = new Hashtable<Integer, Integer>();
		// Here the three cells of each line are consecutive, forming a row inside the block.
		for (int i = 0; i < 3; i++) {
			sixElements[i] = base1 + i;
			sixElements[i + 3] = base2 + i;
			dictionary.put(solution[sixElements[i]], 0);
			dictionary.put(solution[sixElements[i + 3]], 0);
		}
		// two shared values
		if (dictionary.size() == 4)
			process2Invincible(sixElements);
		if (dictionary.size() == 3)
			// all values shared, choose a random invincible
			invincible.add(sixElements[random.nextInt(6)]);
	}
	
	
	/**
	 * collects the cells holding the values shared by both lines
	 * and marks a random one of them as invincible
	 */
	private void process2Invincible(int[] sixNumbers) {
		// gather all pairs of identical numbers from the two columns or lines
		int[] fourElements = new int[4];
		int index = 0;
		HashSet<Integer> distinct = new HashSet<Integer>();
		for (int i = 0; i < 3; i++) {
			for (int j = 3; j < 6; j++) {
				// Each shared value occurs once in each line, so two shared values fill
				// fourElements exactly.
				if (solution[sixNumbers[i]] == solution[sixNumbers[j]]) {
					fourElements[index++] = sixNumbers[i];
					fourElements[index++] = sixNumbers[j];										
					// Positions from both lines go into one set. Its size is 2 only when both
					// pairs sit at the same two positions in each line, so the four cells form a
					// rectangle.
					distinct.add(i);
					distinct.add(j - 3);
				}
			}
		}
		// distinct holds the line positions that take part in a pair
		if (distinct.size() == 2) {
			if (fourElements[2] + fourElements[3] != 0) {
				// one of the four elements chosen randomly
				int possibleNumber = fourElements[random.nextInt(4)] ;
				invincible.add(possibleNumber);
			}
		}
	}
	

	/**
	 * removes complex symmetry in the solution
	 * lines of the three blocks in the same layer are compared pairwise;
	 * when two lines hold the same three values and none of their cells
	 * is invincible, one of the cells is declared invincible
	 */
	private void removeComplexMirror() {
		// for each layer - row and column of blocks
		for (int i = 0; i < 7; i += 3) {
			compareComplexBlockX(i, i+1, i+2);
			compareComplexBlockY(i/3, i/3 + 3, i/3 + 6);
		}
	}
	
	private void compareComplexBlockX(int block1, int block2, int block3) {
		// index1 - the index of the first element in the first block
		index1 = (int) ((block1 * 3) + Math.floor(block1/3)*18);
		index2 = (int) ((block2 * 3) + Math.floor(block2/3)*18);
		index3 = (int) ((block3 * 3) + Math.floor(block3/3)*18);
		// compare each column in block1 with the columns in block2 and block3
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				for (int k = 0; k < 3; k++) {
					processComplex3X(index1 + i, index2 + j, index3 + k);
				}
			}
		}
	}
	
	private void compareComplexBlockY(int block1, int block2, int block3) {
		// index1 - the index of the upper left member of the block
		index1 = (int) ((block1 * 3) + Math.floor(block1/3)*18);
		index2 = (int) ((block2 * 3) + Math.floor(block2/3)*18);
		index3 = (int) ((block3 * 3) + Math.floor(block3/3)*18);
		for (int i = 0; i < 19; i += 9) {
			for (int j = 0; j < 19; j += 9) {
				for (int k = 0; k < 19; k += 9) {
					processComplex3Y(index1 + i, index2 + j, index3 + k);
				}
			}
		}
	}

	
	/**
	 * compares pairs of rows across three columns
	 */
	private void processComplex3X(int base1, int base2, int base3) {
		// gather the values of two rows across the three columns
		HashSet<Integer> set4 = new HashSet<Integer>();
		for (int i = 0; i < 19; i += 9) {
			for (int j = 9; j < 19; j += 9) {
				// Requiring i below j gives the row offset pairs (0,9), (0,18) and (9,18). The
				// cells at one offset form a row across the three blocks.
				if (i != j && i <= j) {
					set4.clear();
					sixElements[0] = base1 + i;
					sixElements[1] = base2 + i;
					sixElements[2] = base3 + i;
					sixElements[3] = base1 + j;
					sixElements[4] = base2 + j;
					sixElements[5] = base3 + j;
					boolean invincibleBool = false;
					for (int k = 0; k < 6; k++) {
						if (invincible.contains(sixElements[k]))
							invincibleBool = true;
						set4.add(solution[sixElements[k]]);
					}
					// function cannot touch invincibles
					// set4 of size 3 means the two rows hold the same three values
					if (set4.size() == 3 && !invincibleBool)
						processComplex2Invincible(sixElements);
				}
			}
		}
	}
	
	private void processComplex3Y(int base1, int base2, int base3) {
		// gather the values of two columns across the three rows
		boolean invincibleBool;
		HashSet<Integer> set4 = new HashSet<Integer>();
		for (int i = 0; i < 3; i++) {
			for (int j = 1; j < 3; j++) {
				// Requiring i below j gives the column offset pairs (0,1), (0,2) and (1,2) across
				// the three stacked blocks.
				if (i != j && i <= j) {
					invincibleBool = false;
					set4.clear();
					sixElements[0] = base1 + i;
					sixElements[1] = base2 + i;
					sixElements[2] = base3 + i;
					sixElements[3] = base1 + j;
					sixElements[4] = base2 + j;
					sixElements[5] = base3 + j;
					for (int k = 0; k < 6; k++) {
						if (invincible.contains(sixElements[k]))
							invincibleBool = true;
						set4.add(solution[sixElements[k]]);
					}
					// function cannot touch invincibles
					// set4 of size 3 means the two columns hold the same three values
					if (set4.size() == 3 && !invincibleBool)
						processComplex2Invincible(sixElements);								
				}
			}
		}
	}
	
	
	/**
	 * marks a random one of the six cells as invincible
	 */
	private void processComplex2Invincible(int[] sixNumbers) {
		invincible.add(sixNumbers[random.nextInt(6)]);
	}


	/**
	 * the template is shuffled 18 times by swapping blocks,
	 * and columns and rows inside blocks
	 * game and solution are changed together
	 */
	private void shuffel() {
		// Every swap exchanges whole block columns, whole block rows, or two lines inside one
		// block. Each row, column and block therefore keeps the values 1 to 9. Game and solution
		// are swapped in the same calls, so revealed cells still match.
		for (int i = 0; i < 18; i++) {
			// swap two block columns
			choice1 = getRandom(3, -1);
			// Excluding choice1 guarantees two different blocks, so no block swap is a no-op.
			choice2 = getRandom(3, choice1);
			shuffelBlocksX(choice1, choice2);
			// swap two block rows
			choice1 = getRandom(3, -1);
			choice2 = getRandom(3, choice1);
			shuffelBlocksY(choice1, choice2);
			// swap between columns in a block
			choice0 = getRandom(3, -1);			
			// choice0 may be any block; only the two lines inside it must differ.
			choice1 = getRandom(3, -1);
			choice2 = getRandom(3, choice1);			
			shuffelInBlockX(choice0, choice1, choice2);
			// swap in rows in a block
			choice0 = getRandom(3, -1);
			choice1 = getRandom(3, -1);
			choice2 = getRandom(3, choice1);			
			shuffelInBlockY(choice0, choice1, choice2);
		}
	}
	
	
	private void shuffelBlocksX(int choice1, int choice2) {
		for (int i = 0; i < 3; i++) {
			shuffelX(choice1*3 + i, choice2*3 + i);
		}
	}
	
	private void shuffelBlocksY(int choice1, int choice2) {
		for (int i = 0; i < 3; i++) 
			shuffelY(choice1*3 + i, choice2*3 + i);
	}

	// choice0 is the block column, choice1 and 2 are the columns swapped in it
	private void shuffelInBlockX(int choice0, int choice1, int choice2) {
		int offset = choice0*3;
		shuffelX(offset + choice1, offset + choice2);
	}

	// choice0 is the block row, choice1 and 2 are the rows swapped in it
	private void shuffelInBlockY(int choice0, int choice1, int choice2) {
		int offset = choice0 * 3;				
		shuffelY(offset + choice1, offset + choice2);
	}
	
	
	private void shuffelY(int row1, int row2) {
		int temp;
		for (int i = 0; i < 9; i++) {
			temp = game[row1 * 9 + i];
			game[row1 * 9 + i] = game[row2 * 9 + i];
			game[row2 * 9 + i] = temp;
			temp = solution[row1 * 9 + i];
			solution[row1 * 9 + i] = solution[row2 * 9 + i];
			solution[row2 * 9 + i] = temp;
		}
	}
	
	private void shuffelX(int column1, int column2) {
		int temp;
		for (int i = 0; i < 9; i++) {
			// Column c occupies indices c, c+9, up to c+72.
			temp = game[column1 + i*9];
			game[column1 + i*9] = game[column2 + i*9];
			game[column2 + i*9] = temp;
			temp = solution[column1 + i*9];
			solution[column1 + i*9] = solution[column2 + i*9];
			solution[column2 + i*9] = temp;
		}
	}
	
	/**
	 * returns a random number below range, different from numberNotAllowed
	 */
	private int getRandom(int range, int numberNotAllowed) {
		// This also overwrites the choice2 field. Every caller in shuffel assigns the result right
		// away.
		Random random = new Random();
		choice2 = random.nextInt(range);
		if (choice2 ==  numberNotAllowed) {
			// Adding 1 to range-1 and wrapping never lands back on the excluded value. With range
			// 3 and 1 excluded, the result is 1+1 = 2 or 1+2-3 = 0. range must be at least 2 here,
			// or nextInt(0) throws. When -1 is excluded, this branch never runs.
			choice2 += (random.nextInt(range - 1) + 1);
			if (choice2 > (range - 1))
				choice2 -= range;
		}
		return choice2;
	}
	
	/**
	 * to hide the template game, every digit is replaced
	 * by a random permutation of 1-9 in game and solution
	 */
	private void replacement() {
		// randomise numbers per game and solution
		int[] replacements = new int[9];
		int index = 0;
		for (int i = 0; i < 9; i++) {
			// The draw repeats until a free slot appears. Before step i, 9 - i slots are still
			// free, so the loop ends and each of 1 to 9 lands exactly once.
			index  = random.nextInt(9);
			while (replacements[index] != 0)
				index = random.nextInt(9);
			replacements[index] = i + 1;
		}
		for (int j = 0; j < 81; j++) {
			// Empty cells stay 0. Solution cells hold 1 to 9, so the index value - 1 is always in
			// range. For example, if replacements[2] is 7, every 3 in game and solution becomes 7.
			if (game[j] != 0)
				game[j] = replacements[game[j] - 1];
			solution[j] = replacements[solution[j] - 1];
		}
	}

	/**
	 * This returns the internal array itself, filled in place. A later call keeps every cell
	 * exposed before and can only add more.
	 */
	public int[] getGame(GameAction difficulty) {
		makeGame(difficulty);
		return game;
	}
	
	/**
	 * the difficulty decides how many cells are exposed;
	 * random empty cells are filled from the solution until that number is reached
	 */
	private void makeGame(GameAction diff) {
		int exposedCells = 0;
		switch (diff) {
		case EASY:
			exposedCells = 40;
			break;
		case MEDIUM:
			exposedCells = 33;
			break;
		case HARD:
			exposedCells = 27;
			break;
		// Any other GameAction value exposes 25 cells.
		default:
			exposedCells = 25;
			break;
		}
		int rand = 0;
		int alreadyExposed = 0;
		for (int i : game) {
			if (i != 0)
				alreadyExposed++;
		}
		// Template clues count toward the target. If they already reach it, the loop is skipped
		// and all template clues stay visible.
		int remainingExposedCells = exposedCells - alreadyExposed;
		while (remainingExposedCells > 0) {
			// Random cells are drawn until an empty one turns up. While the remainder is positive,
			// fewer than 40 cells are filled, so an empty one always exists.
			rand = random.nextInt(81);
			if (game[rand] != 0)
				continue;
			else {
				game[rand] = solution[rand];
				remainingExposedCells--;
			}
		}
	}

	public int[] getSolution() {
		return solution;
	}
}
