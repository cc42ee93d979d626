/*
 * Runs one level of a tap-to-clear puzzle on a 10x10 grid of colored stars held in World, from a
 * three-second stage/target intro, through play, to an end sweep and then the next stage or game
 * over. The first tap on a star selects its same-colored connected group through a recursive flood
 * fill. A second tap on that group scores it, spawns particle effects and hands each cell to World
 * for removal. Once no two orthogonal neighbours share a color, leftover stars are removed one per
 * 0.3 s while a shrinking bonus is shown. After the sweep the bonus is added, and the code decides
 * between stage clear and game over. update() mutates the counters, flags and effect arrays that
 * present() only reads and draws.
 */
package com.dorbevex.game.popstar;

import com.badlogic.androidgames.framework.Game;
import com.badlogic.androidgames.framework.Input;
import com.badlogic.androidgames.framework.gl.Camera2D;
import com.badlogic.androidgames.framework.gl.FPSCounter;
import com.badlogic.androidgames.framework.gl.SpriteBatcher;
import com.badlogic.androidgames.framework.impl.GLScreen;
import com.badlogic.androidgames.framework.math.OverlapTester;
import com.badlogic.androidgames.framework.math.Rectangle;
import com.badlogic.androidgames.framework.math.Vector2;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends GLScreen {
	/**
	 * The two phases update() switches on: READY runs the intro animation, PLAYING handles taps,
	 * the end sweep and the stage outcome.
	 */
	static final int STATE_READY = 0;
	static final int STATE_PLAYING = 1;

	/**
	 * The camera shows 10 x 16.8 world units, and every drawSprite coordinate in present() is in
	 * these units.
	 */
	static final float FRUSTUM_WIDTH = 10;

	static float FRUSTUM_HEIGHT = 16.8f;

	Camera2D guiCam;
	SpriteBatcher batcher;
	Vector2 touchPoint;
	StageClear stageClear;
	/**
	 * Fixed pool of 100 explosion sprites. Slots are overwritten when new bursts are spawned and
	 * set to null once they fall below y = -1.
	 */
	SmallStar[] smallStars = new SmallStar[100];
	/**
	 * Pool of 100 firework particles, filled completely by fire() and emptied by the same fall-off
	 * rule as smallStars.
	 */
	Particle[] particles = new Particle[100];
	Random random = new Random();
	Cool cool;

	int highScore;
	/**
	 * The displayed values trail highScore and score and catch up a little each frame in update(),
	 * so the number appears to count up.
	 */
	int  highScoreDisplay;
	int  scoreDisplay;
	/**
	 * Zero-based stage index. The HUD shows stage + 1, so index 0 is drawn as "1".
	 */
	int  stage;
	int  target;
	int  targetLength;
	int  stageLength;
	int  scoreLength;
	int  highScoreLength;
	int  pointLength;
    int  blockLength;
    int  blocksRemainingLength;
    int  bonusLength;
    /**
     * During the end sweep, destroyedBlock counts stars removed so far and blocksRemaining holds
     * the count taken when the sweep began. Several checks in update() compare the two to detect
     * the sweep's end.
     */
    int  destroyedBlock;
    int  blocksRemaining;
    int  bonus;
    int  score;

	float highScoreLeft;
	float stageLeft;
	float targetLeft;	
	float scoreLeft;
	float pointLeft;
	float blockLeft;
    
    float adHeightX;
    
    String highScoreString;
    String stageString;
    String targetString;
    String scoreString;
    String pointString;
    String blockString;
    String blocksRemainingString;
    String bonusString;
    
    StageX stageX;
    TargetX targetX;
    
    Rectangle soundRectangle;
	World world;
	int state;
	/**
	 * Shared timer reused for the READY intro, the 0.3 s sweep interval, the 3 s stage-clear delay
	 * and the 5 s game-over delay. Each phase resets it to 0 before relying on it.
	 */
	float stateTime;
    boolean isGameOver;
    /**
     * Per-stage flags, all reset in nextStage(). isStageClear is set once the target is reached,
     * isSameClear once no moves remain, and isBonusAdded once the bonus has been added to score.
     */
    public boolean isStageClear;
	public boolean isSameClear;
	boolean isBonusAdded;
	FPSCounter fpsCounter;
    
	public GameScreen (Game game) {
		super(game);
		adHeightX = FRUSTUM_HEIGHT / glGraphics.getHeight();
		guiCam = new Camera2D(glGraphics, FRUSTUM_WIDTH, FRUSTUM_HEIGHT);
		batcher = new SpriteBatcher(glGraphics, 350);
		touchPoint = new Vector2();
		// Tap area that toggles sound, checked in world coordinates after touchToWorld.
		soundRectangle = new Rectangle(8, 13.5f, 2, 2);
		highScore = Settings.highScore;
		score = Settings.lastStageScore;
		highScoreDisplay = highScore;
		scoreDisplay = score;
		// Stage and score are resumed from Settings, which the back-key path in update() writes.
		stage = Settings.lastStage;
		stageString = String.valueOf(stage+1);
		stageLength = stageString.length();
		// Centers the stage digits, each 0.4 units apart: one digit gives 3.15 - 0.2 = 2.95, two
		// digits start at 2.75 and put their midpoint at 2.95.
		stageLeft = 3.15f-0.2f*stageLength;
		
        // Targets are hand-set for stages 0 to 7, then grow by 4000 per stage: stage 9 gives 20000
        // + (9 - 8) * 4000 = 24000. nextStage() repeats this table, so both must change together.
        if(stage == 0)
        	target = 1000;
        else if(stage == 1)
        	target = 3000;
        else if (stage == 2)
        	target = 6000;
        else if (stage == 3)
        	target = 8000;
        else if (stage == 4)
        	target = 10000;
        else if (stage == 5)
        	target = 13000;
        else if (stage == 6)
        	target = 15000;
        else if (stage == 7)
        	target = 17000;
        else 
        	target = 20000+(stage-8)*4000;
        
        targetString = String.valueOf(target);
        targetLength = targetString.length();
        // Same centering rule as the stage number: a 4-digit target such as 1000 starts at 8.35 -
        // 0.8 = 7.55.
        targetLeft = 8.35f-0.2f*targetLength;

		isStageClear = false;
		isSameClear = false;
		isBonusAdded = false;
		world = new World();
		state = STATE_READY;
		stateTime = 0;
        stageX = new StageX();
        targetX = new TargetX();
        isGameOver = false;
        fpsCounter = new FPSCounter();
	}

	/**
	 * Only called while isStageClear is false. Once score reaches the target it sets the flag,
	 * plays the sound and creates the banner, so this happens once per stage even though play
	 * continues.
	 */
	public void checkStageClear(){
            if(score >= target){
                            isStageClear = true;
                    if (Settings.soundEnabled)
                            Assets.stageClear.play(1);
                    stageClear = new StageClear();
            }
	}

	
	/**
	 * Returns false as soon as any two orthogonally adjacent non-null stars share a color, meaning
	 * a group of at least two can still be tapped. An empty grid returns true.
	 */
	public boolean isAllSameBlocksClear(){
		for (int i = 0; i < 10; i++){
			for (int j = 0; j < 10; j++){				
				// Each cell is compared only with its right/down neighbours, and the i < 9 and j <
				// 9 guards keep the index within 0..9.
				if(i < 9){
					if( world.stars[i][j] != null 
						&& world.stars[i+1][j] != null
						&& world.stars[i][j].color == world.stars[i+1][j].color){
						return false;
					}
				}
				if(j < 9){
					if( world.stars[i][j] != null 
						&& world.stars[i][j+1] != null 
						&& world.stars[i][j].color == world.stars[i][j+1].color){
						return false;
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Clears the saved game data and resets stateTime, so the 5 s delay before returning to the
	 * menu counts from this call.
	 */
	private void gameOver(){
        Settings.clearGameData();
        OpenFeintFeature.submitScore(score);
		isGameOver = true;
		stateTime = 0;
        if( Settings.soundEnabled)
            Assets.gameover.play(1.0f);
    }
	
	/**
	 * Advances to the next stage, keeping score and highScore. It rebuilds the target, HUD
	 * strings, intro animations and World, then returns to STATE_READY.
	 */
	private void nextStage(){
	    OpenFeintFeature.submitScore(score);
		stage++;
	    if(stage == 0)
	        target = 1000;
	    else if(stage == 1)
	        target = 3000;
	    else if (stage == 2)
	        target = 6000;
	    else if (stage == 3)
	        target = 8000;
	    else if (stage == 4)
	        target = 10000;
	    else if (stage == 5)
	        target = 13000;
	    else if (stage == 6)
	        target = 15000;
	    else if (stage == 7)
	        target = 17000;
	    else 
	        target = 20000+(stage-8)*4000;
	        
		stageString = String.valueOf(stage+1);
		stageLength = stageString.length();
		stageLeft = 3.15f-0.2f*stageLength;
		targetString = String.valueOf(target);
        targetLength = targetString.length(); 
        targetLeft = 8.35f-0.2f*targetLength;
                
		isStageClear = false;

		isSameClear = false;
		isBonusAdded = false;
		stageX = new StageX();
		targetX = new TargetX();
		world = new World();
		state = STATE_READY;
		stateTime = 0;
	}
	
	@Override
	public void update(float deltaTime) {		
		// The back key is read before the state switch, so it works during the intro as well.
		List<Input.KeyEvent> keyEvents = game.getInput().getKeyEvents();
		for (int i = 0; i < keyEvents.size(); i++) {
			Input.KeyEvent event = keyEvents.get(i);
			if (event.type == Input.KeyEvent.KEY_DOWN) {
				// Only when a move is still possible: the grid is written to Settings, saved with
				// stage and score, and the screen returns to the menu. During the end sweep the
				// key does nothing.
				if (event.keyCode == android.view.KeyEvent.KEYCODE_BACK&& !isAllSameBlocksClear()) {
					for (int m = 0; m < 10; m++) {
						for (int n = 0; n < 10; n++) {
							if (world.stars[m][n] != null) {
								// Color 0 marks an empty cell in the saved grid. Drawn star colors
								// start at 1, as present() indexes starRegion with color - 1.
								Settings.stars[m][n] = world.stars[m][n].color;
							} else
								Settings.stars[m][n] = 0;
						}
					}
					Settings.lastStage = stage;
					Settings.lastStageScore = score;
					Settings.saveGameData();
					OpenFeintFeature.submitScore(score);
					game.setScreen(new MenuScreen(game));
				}
			}
		}
		// READY lasts while stateTime is under 3 s, advancing the intro sprites, then switches to
		// PLAYING with the timer reset.
		if (state == STATE_READY) {
			if (stateTime < 3) {
				stateTime += deltaTime;
				if (stageX != null)
					stageX.update(deltaTime);
				if (targetX != null)
					targetX.update(deltaTime);
			} else {
				state = STATE_PLAYING;
				stateTime = 0;
			}
		} else if (state == STATE_PLAYING) {

			List<Input.TouchEvent> touchEvents = game.getInput().getTouchEvents();
			game.getInput().getKeyEvents();
			int len = touchEvents.size();
			for (int i = 0; i < len; i++) {
				Input.TouchEvent event = touchEvents.get(i);
				if (event.type == Input.TouchEvent.TOUCH_DOWN) {
					touchPoint.set(event.x, event.y);
					guiCam.touchToWorld(touchPoint);

					// Toggling sound does not stop the grid hit test below, so a tap landing on
					// both is handled by both.
					if (OverlapTester.pointInRectangle(soundRectangle,touchPoint)) {
						Settings.soundEnabled = !Settings.soundEnabled;
					}

					for (int j = 0; j < 10; j++) {
						for (int k = 0; k < 10; k++) {
							if (world.stars[j][k] != null
									&& OverlapTester
											.pointInRectangle(
													world.stars[j][k].bounds,
													touchPoint)) {
								// star state 1: normal, 2: selected
								if (world.stars[j][k].state == Star.STATE_NORMAL) {
									// Tapping an unselected star first drops any previous
									// selection, so at most one group is selected at a time.
									for (int m = 0; m < 10; m++) {
										for (int n = 0; n < 10; n++) {
											if (world.stars[m][n] != null
													&& world.stars[m][n].state == Star.STATE_SELECTED) {
												world.stars[m][n].unselect();
											}
										}
									}
									// world.same counts the selection, starting at 1 for the
									// tapped star. checkSame adds one for each connected neighbour
									// it selects.
									world.same = 1;
									world.stars[j][k].select();
									checkSame(j, k);
									// A lone star (same == 1) can't be removed, so it is
									// unselected again and same goes back to 0, which hides the
									// group readout in present().
									if (world.same == 1) {
										for (int m = 0; m < 10; m++) {
											for (int n = 0; n < 10; n++) {
												if (world.stars[m][n] != null
														&& world.stars[m][n].state == Star.STATE_SELECTED) {
													world.stars[m][n]
															.unselect();
												}
											}
										}
										world.same = 0;
									} else {
										if (Settings.soundEnabled)
											Assets.select.play(1);
									}
								} else if (world.stars[j][k].state == Star.STATE_SELECTED) {
                                    
                                    //分数计算
                                    score+=(world.same*world.same*5);
                                    
                                    // Score was just raised by same*same*5, so a group of 6 gives
                                    // 180. These tiers only choose effects: over 11 stars shows
                                    // Cool(3) with fireworks, 10 or 11 shows Cool(2) with
                                    // fireworks, 8 or 9 shows Cool(1), and smaller groups only
                                    // play sounds.
                                    if(world.same > 11){
                                        cool = new Cool(3);                                                                           
                                        fire();
                                        if (Settings.soundEnabled){
                                         Assets.select.play(1);
                                         Assets.broken.play(0.5f);
                                         Assets.fire.play(0.5f);
                                         }
                                         
                                    }
                                    else if(world.same > 9){
                                        cool = new Cool(2);                                                                            
                                        fire();
                                        if (Settings.soundEnabled){
                                            Assets.select.play(1);
                                            Assets.broken.play(0.5f);
                                            Assets.fire.play(0.5f);
                                        }        
                                    }     
                                    else if(world.same > 7){
                                        cool = new Cool(1);  
                                        if (Settings.soundEnabled){
                                            Assets.select.play(1);
                                            Assets.broken.play(0.5f);
                                        }
                                    }
                                    else if(world.same > 5){
                                        if (Settings.soundEnabled){
                                            Assets.select.play(1);
                                            Assets.broken.play(0.5f);
                                        }
                                    }
                                    else {         
                                        if (Settings.soundEnabled){
                                            Assets.select.play(1);
                                            Assets.broken.play(0.5f);
                                        }
                                    }
                                    
                                    // The new high score is saved at once rather than at the end
                                    // of the stage.
                                    if(score>highScore){
                                        highScore = score;
                                        Settings.highScore = highScore;
                                        Settings.save();
                                    }
                                    
                                    
                                    
									// The burst is spawned before removal because it reads the
									// tapped star's color. Its size scales with same, at 10
									// sprites per star.
									explode(touchPoint.x, touchPoint.y,
											world.stars[j][k].color, world.same);
									
									// Every cell is passed to world.destroyStar, from the last row
									// and column back to the first. same is reset afterwards so
									// the selection readout disappears.
									for (int m = 9; m >= 0; m--) {
										for (int n = 9; n >= 0; n--) {
											world.destroyStar(m, n);
										}
									}
                                    world.same = 0;
								}
							}
						}
					}
				}
			}
            

			// Effect sprites are updated each frame and their slot is freed once they fall below y
			// = -1, which lets explode() reuse it.
			for (int i = 0; i < 100; i++) {
				if (smallStars[i] != null) {
					smallStars[i].update(deltaTime);
					if (smallStars[i].position.y < -1) {
						smallStars[i] = null;
					}
				}
			}
			for (int i = 0; i < 100; i++) {
				if (particles[i] != null) {
					particles[i].update(deltaTime);
					if (particles[i].position.y < -1) {
						particles[i] = null;
					}
				}
			}


			world.update(deltaTime);
            
            if (cool != null){
                cool.update(deltaTime);
                // The Cool banner is shown for 3 s of its own stateTime, then discarded.
                if(cool.stateTime >= 3)
                    cool = null;
                
            }

            
			// Runs once per stage: when no moves remain, the remaining stars are counted and the
			// bonus reset to 2000 before the sweep starts.
			if (!isSameClear && isAllSameBlocksClear()) {
				isSameClear = true;

				// current remaining blocks
				calculateRemainingBlocks();
			}
			// The sweep removes stars at most once per 0.3 s until destroyedBlock reaches the
			// count taken at its start. With no stars left it is skipped and the full 2000 bonus
			// stands.
			if (isSameClear && destroyedBlock < blocksRemaining) {
				stateTime += deltaTime;
				if (stateTime > 0.3) {
					stateTime = 0;
					for (int i = 99; i >= 0; i--) {
						// i is split into i / 10 for the first index and i - (i / 10) * 10 for the
						// second. For i = 57 that is cell [5][7], exploded at x = 7.5, y = 5.5.
						// Scanning runs from 99 down, and the break limits each tick to one star
						// outside index 0.
						if (i > 9) {
							if (world.stars[i / 10][i-(i/10)*10] != null) {
								explode(i-(i/10)*10 + 0.5f,i/10 + 0.5f, world.stars[i / 10][i-(i/10)*10].color, 2);
								world.stars[i / 10][i-(i/10)*10] = null;
								destroyedBlock++;
								if (Settings.soundEnabled)
									Assets.broken.play(1);
								// The bonus shrinks quadratically with removed stars: 5 removed
								// gives 2000 - 500 = 1500, and from 10 removed onwards it is
								// clamped to 0.
								bonus = 2000 - destroyedBlock * destroyedBlock* 20;
								if (bonus < 0)
									bonus = 0;
								bonusString = String.valueOf(bonus);
								bonusLength = bonusString.length();

								break;
							}
						} else {
							// Row 0 has no break, so once every other row is empty a single tick
							// removes all remaining row-0 stars, counting each one.
							if (world.stars[0][i] != null) {
								world.stars[0][i] = null;
								destroyedBlock++;
								// The win sound plays only when this removal ends the sweep and
								// the target was already reached.
								if (destroyedBlock == blocksRemaining && isStageClear) {
									if (Settings.soundEnabled){
									    Assets.broken.play(1);
									    Assets.win.play(1);
									}

								}
								bonus = 2000 - destroyedBlock * destroyedBlock* 20;
								if (bonus < 0)
									bonus = 0;
								bonusString = String.valueOf(bonus);
								bonusLength = bonusString.length();
                                // Each row-0 removal launches a full-width burst along the bottom.
                                explode2();
							}
						}
					}
				}
			}
            
            /**
             * 几个动画效果
             */
            if(score - scoreDisplay > 100)
            	scoreDisplay += 100;
            else if(score - scoreDisplay > 10)
            	scoreDisplay += 10;
            else if(score > scoreDisplay)
            	scoreDisplay ++;
            
			// Both displayed numbers close the gap in steps: a gap of 250 moves 100 per frame, a
			// gap of 50 moves 10, and a gap of 5 moves 1.
			if (highScore - highScoreDisplay > 100)
				highScoreDisplay += 100;
			else if (highScore - highScoreDisplay > 10)
				highScoreDisplay += 10;
			else if (highScore > highScoreDisplay)
				highScoreDisplay++;
            
            // The bonus is added exactly once, after the sweep has removed every counted star.
            // isBonusAdded guards it because this condition stays true on every later frame.
            if (isSameClear && destroyedBlock == blocksRemaining && !isBonusAdded){
            	// This runs before the stage check below, so a bonus that pushes score over the
            	// target still counts as a clear on this frame.
            	score += bonus;
				if (score > highScore) {
					highScore = score;
					Settings.highScore = highScore;
					Settings.save();
				}
				isBonusAdded = true;
            }

			// While the target is unmet it is rechecked each frame, and game over follows only
			// after the sweep ends and the bonus is added. isGameOver keeps gameOver() from
			// running twice.
			if (!isStageClear) {
				checkStageClear();
				if (isSameClear 
						&& destroyedBlock == blocksRemaining
						&& !isStageClear 
						&& !isGameOver) {
					gameOver();
				}
			}
			else if (stageClear != null) {
				// After a clear, the banner keeps animating, and 3 s after the sweep ends the next
				// stage is loaded with saving of the star grid turned off.
				stageClear.update(deltaTime);
				if (isSameClear
						&& destroyedBlock == blocksRemaining 
						&& !isGameOver){
					stateTime += deltaTime;
					if (stateTime > 3){
						Settings.isStarsSave = false;
						nextStage();
					}
				}				
			}
			
			// Game over waits 5 s from gameOver(), with the board and banner still drawn, before
			// returning to the menu.
			if (isGameOver) {
				stateTime += deltaTime;
				if (stateTime > 5) {
					game.setScreen(new MenuScreen(game));
					return;
				}
			}
		}
	}
	
	/**
	 * Counts non-null cells for the sweep, resets destroyedBlock, and sets the bonus to 2000 with
	 * its digit string, so the panel can be drawn at once.
	 */
	private void calculateRemainingBlocks(){
		blocksRemaining = 0;
		destroyedBlock = 0;
		bonus = 2000;
		bonusString = String.valueOf(bonus);
		bonusLength = bonusString.length();
		for (int i = 0; i < 10 ; i++){
			for (int j = 0; j < 10; j++){
				if (world.stars[i][j] != null)
					blocksRemaining++;
			}
		}
		blocksRemainingString = String.valueOf(blocksRemaining);
		blocksRemainingLength = blocksRemainingString.length();

	}
	/**
	 * Recursive flood fill over the four orthogonal neighbours of (i, j). A neighbour is taken
	 * only if it is non-null, still STATE_NORMAL and has the same color. The state check keeps a
	 * star from being counted twice, so it depends on select() moving the star out of
	 * STATE_NORMAL. Recursion depth is bounded by the 100 cells.
	 */
	private void checkSame(int i,int j){
                
		if (i -1 >= 0 	
			&& world.stars[i -1][j] != null
			&& world.stars[i -1][j].state == Star.STATE_NORMAL 
			&& world.stars[i -1][j].color == world.stars[i][j].color){
			world.same++;
			world.stars[i -1][j].select();
			checkSame(i-1,j);
		}
		if (i +1 <= 9 
			&& world.stars[i +1][j] != null
			&& world.stars[i +1][j].state == Star.STATE_NORMAL
			&& world.stars[i +1][j].color == world.stars[i][j].color){
			world.same++;
			world.stars[i +1][j].select();
			checkSame(i+1,j);
		}
		if (j -1 >= 0
			&& world.stars[i][j -1] != null
			&& world.stars[i][j -1].state == Star.STATE_NORMAL
			&& world.stars[i][j -1].color == world.stars[i][j].color){
			world.same++;
			world.stars[i][j -1].select();
			checkSame(i,j-1);
			}
		if (j +1 <= 9
			&& world.stars[i][j+1] != null
			&& world.stars[i][j +1].state == Star.STATE_NORMAL
			&& world.stars[i][j+1].color == world.stars[i][j].color) {
			world.same++;
			world.stars[i][j +1].select();
			checkSame(i,j+1);
		}

	}  
	   /**
	    * Fills all 100 particle slots: 5 bursts of 20, each centered at a random whole-number
	    * point with x in 1..8 and y in 8..12. Each particle gets a velocity component in -3..3 on
	    * each axis, and burst j uses color index j.
	    */
	   private void fire() {
	        if (Settings.soundEnabled)
	            Assets.fire.play(1);
	        for (int j = 0; j < 5; j++) {
	            float x = random.nextInt(8)+1;
	            float y = random.nextInt(5)+8;
	            for (int i = 0; i < 20; i++)
	                particles[j*20 + i] = new Particle(x, y, (random.nextFloat() - 0.5f)
	                        * 6, (random.nextFloat() - 0.5f) * 6, j,j);
	        }
	    }
    
    /**
     * Overwrites all 100 smallStars slots with 10 columns of 10 at x = j + 0.5 along y = 0.5, with
     * color j / 2 (0 to 4). present() skips color 0, so only columns 2 to 9 are drawn.
     */
    private void explode2() {                
        for(int j = 0; j < 10; j++){
            for(int i = 0; i < 10; i++ )
                smallStars[j*10+i] = new SmallStar(j+0.5f, 0.5f, 
                        (random.nextFloat() - 0.5f) * 14, 
                        (random.nextFloat() - 0.2f) * 10,j/2, 0);
        }
    }
    
    /**
     * Spawns same * 10 explosion sprites at (x, y) in one color. Start slots are tried at 0, 10,
     * ..., 90, taking the first whose slot is null.
     */
    private void explode(float x, float y, int color,int same){
        int startExplode = 0;
        for(int i = 0; i < 99; i += 10){
            if(smallStars[i] == null){
                startExplode = i;
                break;
            }
        }
        
        // A start of 90 or above, or no free start found, falls back to slot 0 and overwrites live
        // sprites.
        if(startExplode >= 90)
            startExplode = 0;
        
        
    // Sprites fill contiguous slots, capped at 100: same = 3 starting at 20 fills 20 to 49, and
    // same = 12 starting at 0 stops at 99.
    for(int i = startExplode; i < same*10+startExplode && i < 100; i++ )
    {                    
        smallStars[i] = new SmallStar(x, y, 
                        (random.nextFloat() - 0.5f) * 14, 
                                    (random.nextFloat() - 0.2f) * 10,color, 0);
    }
    }
		

	@Override
	public void present(float deltaTime) {
		// Draws everything in a single batch from the Assets.items texture, with alpha blending
		// enabled for the draw and disabled after it. Later drawSprite calls appear on top of
		// earlier ones.
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		guiCam.setViewportAndMatrices();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		batcher.beginBatch(Assets.items);
        
        //绘制顶部、底部背景
        batcher.drawSprite(5, 15.75f, 10, 2.1f, Assets.backgroundTopRegion);
        batcher.drawSprite(5, 1.05f, 10, 2.1f, Assets.backgroundBottomRegion);
        
        batcher.drawSprite(1.8f, 14.5f, 3.6f , 0.9f , Assets.highscoreRegion);
        batcher.drawSprite(6.2f, 14.5f, 5.2f , 0.9f , Assets.scorebackgroundRegion);
        batcher.drawSprite(9.5f, 14.5f, 0.9f , 0.9f ,
                Settings.soundEnabled ? Assets.soundonRegion : Assets.soundoffRegion);
        
        // Numbers are drawn one glyph per digit: each character is parsed back to 0..9 to index
        // numRegion, at 0.4-unit spacing and centered around 6.0 for the high score.
        highScoreString = String.valueOf(highScoreDisplay);
        highScoreLength = highScoreString.length();
        highScoreLeft = 6.2f - 0.2f*highScoreLength;
        for(int i = 0; i <highScoreLength; i++){
            batcher.drawSprite(highScoreLeft + i*0.4f, 14.5f, 0.6f, 1, 
                    Assets.numRegion.get(Integer.parseInt((highScoreString.charAt(i)+""))));
        }
		// READY draws the sliding stage and target labels, with digits offset 1.4 and 3.1 units
		// right of each label's position.
		if (state == STATE_READY) {
            batcher.drawSprite(stageX.position.x, stageX.position.y, 2.4f , 1.0f ,
                               Assets.stageXRegion);
            
			for (int i = 0; i < stageLength; i++) {
				batcher.drawSprite(stageX.position.x+1.4f + i*0.4f, stageX.position.y, 0.6f, 1, 
						Assets.numRegion.get(Integer.parseInt((stageString.charAt(i)+""))));
			}
            batcher.drawSprite(targetX.position.x, targetX.position.y, 5.8f , 1.0f ,
                               Assets.targetXRegion);
			for (int i = 0; i < targetLength; i++) {
				batcher.drawSprite(targetX.position.x+3.1f + i*0.4f, targetX.position.y, 0.6f, 1, 
						Assets.numRegion.get(Integer.parseInt((targetString.charAt(i)+""))));
			}
		} else if (state == STATE_PLAYING) {                
            
            
                        
			// With a group of two or more selected, shows its size and the points it would earn,
			// such as "4" and "80" for four stars.
			if (world.same >= 2){
				blockString = String.valueOf(world.same);
				blockLength = blockString.length();
				blockLeft = 1.2f;
				for (int i = 0; i < blockLength; i++) {					
					batcher.drawSprite(blockLeft + i*0.4f, 10.5f, 0.6f, 1, 
							Assets.numRegion.get(Integer.parseInt((blockString.charAt(i)+""))));
				}
				
				batcher.drawSprite(blockLeft+0.4f*blockLength + 1.5f, 10.5f, 3, 1, Assets.blockRegion);


                
                pointString = String.valueOf(world.same*world.same*5);
				pointLength = pointString.length();
				pointLeft = 5;
				for (int i = 0; i < pointLength; i++) {					
					batcher.drawSprite(pointLeft + i*0.4f , 10.5f, 0.6f, 1, 
							Assets.numRegion.get(Integer.parseInt((pointString.charAt(i)+""))));
				}
				
				batcher.drawSprite(pointLeft+0.4f*pointLength + 1.5f, 10.5f, 2.6f, 1, Assets.pointRegion);
			}
            
			batcher.drawSprite(5, 12.5f, 2.5f, 1, Assets.scoreRegion);
			batcher.drawSprite(5, 11.5f, 4.4f  , 1 , Assets.scorebackgroundRegion );
			
			scoreString = String.valueOf(scoreDisplay);
			scoreLength = scoreString.length();
			// Score digits are centered on the 5.0 panel: three digits start at 5.2 - 0.6 = 4.6.
			scoreLeft = 5.2f - 0.2f*scoreLength;
			for (int i = 0; i < scoreLength; i++) {
				batcher.drawSprite(scoreLeft + i*0.4f, 11.5f, 0.6f, 1, 
						Assets.numRegion.get(Integer.parseInt((scoreString.charAt(i)+""))));
			}
            
            batcher.drawSprite(1.1f, 13.5f, 2.2f, 1.0f , Assets.stageRegion);
            batcher.drawSprite(2.95f, 13.5f, 1.5f , 1.0f , Assets.scorebackgroundRegion2);
            
			for (int i = 0; i < stageLength; i++) {
				batcher.drawSprite(stageLeft + i*0.4f, 13.5f, 0.6f, 1, 
						Assets.numRegion.get(Integer.parseInt((stageString.charAt(i)+""))));
			}
            batcher.drawSprite(5.1f, 13.5f, 2.8f, 1.0f , Assets.targetRegion);
            batcher.drawSprite(8.25f, 13.5f, 3.5f , 1.0f , Assets.scorebackgroundRegion3);
            
			for (int i = 0; i < targetLength; i++) {
				batcher.drawSprite(targetLeft + i*0.4f, 13.5f, 0.6f, 1, 
						Assets.numRegion.get(Integer.parseInt((targetString.charAt(i)+""))));
			}
            
            // Particles index smallStarRegion with their color directly, 0 to 4 as set by fire(),
            // unlike the color - 1 used for smallStars below.
            for (int i = 0; i < 100; i++) {
                if (particles[i] != null) {
                    batcher.drawSprite(particles[i].position.x, particles[i].position.y, 0.2f, 0.2f,
                                       Assets.smallStarRegion[particles[i].color]);
                }
            }
			for (int i = 0; i < 10; i++) {
				for (int j = 0; j < 10; j++) {
					Star star = world.stars[i][j];
					if (star != null) {
                            // Star colors are 1-based here, matching the saved grid where 0 means
                            // empty.
                            batcher.drawSprite(star.position.x, star.position.y, 1,
									1, Assets.starRegion[star.color - 1][star.region]);
						 
					}
				}
			}
            
            if (cool != null) {
                batcher.drawSprite(cool.position.x, cool.position.y, cool.width,
                                   cool.height, Assets.coolRegion[cool.type]);
            }

            if(isStageClear && stageClear != null){
                    batcher.drawSprite(stageClear.position.x, stageClear.position.y, stageClear.width, stageClear.height, Assets.stageClearRegion);  
  
             }
            // Explosion sprites are drawn after the stars and banners, so they appear on top of
            // them.
            for (int i = 0; i < 100; i++) {
                if (smallStars[i] != null && smallStars[i].color > 0) {
                    batcher.drawSprite(smallStars[i].position.x, smallStars[i].position.y, 0.5f, 0.5f,
                                       Assets.smallStarRegion[smallStars[i].color - 1]);
                }
            }
            
            // During and after the sweep, shows the current bonus and the remaining-star count
            // taken when the sweep started.
            if(isSameClear){
        

                batcher.drawSprite(4.2f, 5.5f, 2.5f, 1, Assets.bonusRegion);
                
                
    			for (int i = 0; i < bonusLength; i++) {
    				batcher.drawSprite(5.65f + i*0.4f, 5.5f , 0.6f, 1, 
    						Assets.numRegion.get(Integer.parseInt((bonusString.charAt(i)+""))));
    			}
				for (int i = 0; i < blocksRemainingLength; i++) {
					batcher.drawSprite(1.1f + i*0.4f, 3.5f , 0.6f, 1, 
							Assets.numRegion.get(Integer.parseInt((blocksRemainingString.charAt(i)+""))));
				}
				batcher.drawSprite(5.2f, 3.5f, 7, 1, Assets.blocksRemainingRegion);
            }
            
            if(isGameOver){
                batcher.drawSprite(5, 8.4f , 6.8f , 1.4f , Assets.gameOverRegion);
            }
		}

		batcher.endBatch();

		gl.glDisable(GL10.GL_BLEND);
		
		fpsCounter.logFrame();
	}

	/**
	 * Nothing is saved here. The board reaches Settings only through the back-key path in
	 * update().
	 */
	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
	}


	/**
	 * Returns false unconditionally.
	 */
	@Override
	public boolean isAdDisplay() {
		return false;
	}


}
