/*
 * Holds one board cell, which is empty, a single digit, or a set of pencil notes; processNumber
 * toggles the selected digit. number is 0 when empty, 1 to 9 for a single digit, and 10 while the
 * cell is multi. Slot n - 1 of multiNumbers holds n or 0. A permanent cell ignores processNumber
 * and the number, multi and note setters, so givens must be set before setPerminate(true).
 */
package com.elnomex.pocketsudoku.game;

import java.io.Serializable;

public class SudokuBox implements Serializable{

    boolean perminate = false;
    boolean multi = false;
    boolean error = false;

    int multiNumbers[] = new int[9];

    int number = 0;

    public SudokuBox() {
    }

    public void processNumber(int selected) {
        if(perminate || selected == 0) return;

        // The same digit tapped again removes it, whether it is the single digit or a note.
        if(number == selected || multiNumbers[selected - 1] == selected){
            removeNumber(selected);
        }else{
            addNumber(selected);
        }
    }

    private void addNumber(int selected) {
        if(number == 0){
            number = selected;
        }else{

            // A second digit turns the cell into notes: the current digit moves to its slot unless
            // already multi, and number becomes 10. The error flag is cleared, since cells holding
            // 10 are not matched by the digit checks.
            if(!multi) multiNumbers[number - 1] = number;
            multiNumbers[selected - 1] = selected;
            number = 10;
            setMulti(true);
            setError(false);
        }
    }

    private void removeNumber(int selected) {

        if(!multi){
            number = 0;
            setError(false);
        }

        if(multi){
            multiNumbers[selected - 1] = 0;
            int count = 0;int counterIndex = -1;
            for(int i=0; i<9 ; i++){
                if(multiNumbers[i] !=0) {
                    count++;
                    counterIndex = i;
                }
            }

            // One note left turns back into a single digit: notes {3, 7} minus 7 leave number 3.
            if(count == 1){
                setMulti(false);
                number = multiNumbers[counterIndex];
                multiNumbers[counterIndex] = 0;
            }
        }

    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public boolean isMulti() {
        return multi;
    }

    public void setMulti(boolean multi) {
        if(perminate) return;
        this.multi = multi;
    }

    public int[] getMultiNumbers() {
        return multiNumbers;
    }

    public void setMultiNumbers(int[] multiNumbers) {
        if(perminate) return;
        this.multiNumbers = multiNumbers;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        if(perminate) return;
        this.number = number;
    }

    public boolean isPerminate() {
        return perminate;
    }

    public void setPerminate(boolean perminate) {
        this.perminate = perminate;
    }
}
