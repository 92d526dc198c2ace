import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// =================================================================
// Class GameScreen
// (Игровой экран)
// =================================================================
class GameScreen extends FullCanvas
	implements Runnable
{
	// ----------------------------------------------------
	// Константы
	// ----------------------------------------------------

	/** Действие вверх. */
	public final static int ACTION_UP = 1;
	/** Действие вниз. */
	public final static int ACTION_DOWN = 2;
	/** Действие влево. */
	public final static int ACTION_LEFT = 4;
	/** Действие вправо. */
	public final static int ACTION_RIGHT = 8;
	/** Любое действие. */
	public final static int ACTION_ANY = 16;
	/** Выстрел. */
	public final static int ACTION_SHOOT = 32;
	/** Частота кадров. */
	public final static int FPS = 20;
	/** Время кадра в миллисекундах. */
	public final static int MILLIS_PER_TICK = 1000 / FPS;

	// ----------------------------------------------------
	// Собственные переменные класса
	// ----------------------------------------------------

	/** Игровой поток. */
	private volatile Thread gameThread;

	/** Состояние клавиатуры. */
	private int keyState;
	/** Состояние до паузы: GAME OVER и STAGE COMPLETE после паузы остаются. */
	private int pausedState;
	/** Момент последнего отсчёта игрового времени. */
	private static long lastTickMillis;

	/** Время в секундах с начала игры. */
	public static int fTime;

	// ----------------------------------------------------
	// Наследуемые переменные класса
	// ----------------------------------------------------

	/** Родительский мидлет. */
	TryfidFightersMIDlet midlet;
	// tiles image
	private Image tilesImage;          // графика тайлов карты

	// размер клетки 
	public final static int fTileSizeX = 32; // размеры
        private static int state;		// текущее состояние игры: 0 игра, 1 готовность, 2 конец игры, 3 пауза, 4 уровень пройден, 5 конец карты
		
		/** Код завершения: 0 - выход в меню, 1 - уровень пройден, 2 - игра окончена. */
		public static char fEndState;
		/** Символ-признак прерывания игры */
    public static final char fGameBreakState = '5';
    /** Символ-признак завершения игры с победой */
    public static final char fGameWonState = '5';
    /** Символ-признак завершения */
    public static final char fGameOverState = '5';
		
	// ----------------------------------------------------
	// Переменные класса GameScreen
	// ----------------------------------------------------

	private static Random random;

	// текущие размеры 
	private static int scrollLimit;     // лимит по scroll по карте уровня 
	private int deathTimer;           // время для отображения анимации взрыва при гибели игрока 
	private static int screenWidth;	       		// ширина экрана 
	private static int screenHeight;		// высота экрана 
        
        public static int fScore;  		    // текущее количество очков у игрока          
	private static int invulnerableTimer;       // таймер неуязвимости игрока после его смерти 	
        public static int fLives;   
	private static int levelFlag;		// сбрасывается при гибели игрока

		
        // массивы для уровня
	private static int[][] map;    		// массив для хранения карты уровня 

	private static int enemyCount; 		// количество врагов в волне
	private static int scrollOffset;          // сдвиг прокрутки карты в пикселях
	private static int energy;  // здоровье корабля игрока
	private static int weaponLevel;           // уровень оружия корабля 
	private static int sideShotSign;           // маркер выстрела (мы стреляем влево или вправо) 
	private static int activeEnemyCount; 	        // количество активных  врагов на экране 
	
	private static Image enemySprites;   // графика врагов и корабля игрока
	private static Image hudImage;		 	// фон панели HUD
	private static Image hudSprites;    // элементы панели HUD
	private static Image explosionImage;     // графика взрыва

	
	private static Image shotSprites;	 	// графика выстрелов	
	private static Image bonusSprites;           // графика бонуса	
	
	private static Rect[] enemies; // враги
	private static int[] enemySpeeds; // скорость врагов
	private static int[] enemyModes; // режим движения врагов
	private static int[] enemyHealth; // здоровье врагов (отрицательное - кадр взрыва)
	
	private static Rect player; // текущая информация о позиции и размере графики самого корабля игрока

	private static Rect[] shots; // the player's cannon shots
	private static Rect[] enemyBullets; // the enemies' bullets
	
	private static int shotIndex; // индекс последнего выстрела
	private static int shotCooldown; // перезарядка корабля


	static int level; // номер текущего уровня
		
	private static Rect bonus;           // бонус информация об отображении
	private static int bonusDx;                  // бонус (движение по X) 
	private static int bonusDy;                  // бонус (движение по Y) 
	private static int bonusTimer;            // счетчик бонуса 

	// StringBuffer - информация о количестве очков текущего пользователя)
	private static StringBuffer textBuffer;

	private static int readyCountdown;	// количество волн после конца карты до завершения уровня

	

	// =================================================================
	// public methods
	// =================================================================
	// Constructor

	GameScreen(TryfidFightersMIDlet midlet, int gameLevel, int playerLives, int playerScore)
	{
		this.midlet = midlet;
		random = new Random(System.currentTimeMillis());

		level = gameLevel - 1;      // уровень 
		fScore = playerScore;               // текущее количество очков у игрока
		weaponLevel = 1;		   
		sideShotSign = 0;
		
		textBuffer = new StringBuffer(8);

		if (playerLives == -1)
		{
			fLives = 2;     // количество жизней у игрока 
		}
		else
		{
			fLives = playerLives;
		}

		screenWidth = getWidth();
		screenHeight = getHeight();

		// set images
		tilesImage = midlet.fMainResources.fTiles;
		enemySprites = midlet.fMainResources.fEnemies;
		hudImage = midlet.fMainResources.fHudImg;
		hudSprites = midlet.fMainResources.fHudElem;
		explosionImage = midlet.fMainResources.fBoom;
		shotSprites = midlet.fMainResources.fShoots;
		bonusSprites = midlet.fMainResources.fBonus;
		
		player = new Rect(96, 128, 32, 26);
		shots = new Rect[15];
		for (int i = 0; i < 15; i++)
		{
			shots[i] = new Rect(0, -100, 8, 10);
		}

		bonus = new Rect(-100, -100, 15, 15);

		enemyCount = 5;
		enemies = new Rect[enemyCount];
		enemyBullets = new Rect[enemyCount];
		enemyHealth = new int[enemyCount];
		enemySpeeds = new int[enemyCount];
		enemyModes = new int[enemyCount];
		for (int i = 0; i < enemyCount; i++)
		{
			enemies[i] = new Rect(0, 0, 10, 10);
			enemyBullets[i] = new Rect(0, 500, 5, 8);
		}

		initLevel();

	} // GameScreen

	
	// =================================================================
	//	Public methods	
	// =================================================================	

	
	// Start the game thread.

	public synchronized void start()
	{
		gameThread = new Thread(this);
		gameThread.start();
	}

	public synchronized void stop()
	{
		gameThread = null;

		// wake up the game thread (which is probably sleeping in run())
		synchronized (this)
		{
			notify();
		}
	}

	public synchronized void pause()
	{
		setState(3);	// пауза
	}

	public synchronized void resume()
	{
		setState(pausedState == 2 || pausedState == 4 ? pausedState : 1);	// готовность, кроме GAME OVER и STAGE COMPLETE

		// wake up the game thread (which is probably sleeping in run())
		synchronized (this) {
			notify();
		}
	}

	/*
		Fire the player's shot (called when the fire button is pressed).
	 */ 
	private void fireShot()
	{
		if (shotCooldown <= 0)
		{
			shotCooldown = 5;
			shotIndex++;
			if (shotIndex >= 15)
			{
				shotIndex = 0;
			}
			Rect shot = shots[shotIndex];
			shot.x = player.x + 15;
			shot.y = player.y - 10;
			shot.additional = weaponLevel;	
			
			// extra side shot, its direction alternates
			if (sideShotSign != 0)
			{
				shotIndex++;
				if (shotIndex >= 15)
				{
					shotIndex = 0;
				}
				// fire
				shot = shots[shotIndex];
				shot.x = player.x + 15;
				shot.y = player.y - 10;
				shot.additional = 10 + sideShotSign;
				sideShotSign = -sideShotSign;
			}
			
													
		}
	}
	
	// =================================================================
	// Paints and updates
	// =================================================================
	
	public synchronized void paint(Graphics g)
	{

		//---
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));

		switch (state)
		{
			case 0:	// игра
				drawWorld(g);
				break;

			case 1:	// готовность
				drawWorld(g);
				g.setClip(0, 0, screenWidth, screenHeight);
				midlet.fMainResources.drawSystemText(g, 
								"G E T  R E A D Y !", 
								screenWidth / 2, 
								screenHeight / 2 + 10, 
								245, 
								213, 
								0, 
								Graphics.HCENTER | Graphics.TOP);
				break;
			case 2:	// конец игры
				drawWorld(g);
				g.setClip(0, 0, screenWidth, screenHeight);
				midlet.fMainResources.drawSystemText(g, 
								"G A M E  O V E R", 
								screenWidth / 2, 
								screenHeight / 2, 
								245, 
								213, 
								0, 
								Graphics.HCENTER | Graphics.TOP);
			
				break;
				
				
			case 3:	// пауза
				drawWorld(g);
				g.setClip(0, 0, screenWidth, screenHeight);
				midlet.fMainResources.drawSystemText(g, 
								"PAUSE", 
								screenWidth / 2, 
								screenHeight / 2, 
								245, 
								213, 
								0, 
								Graphics.HCENTER | Graphics.TOP);
				
				midlet.fMainResources.drawSystemText(g, 
								"CONTINUE", 
								0, 
								0, 
								245, 
								213, 
								0, 
								Graphics.LEFT | Graphics.TOP);
				
				midlet.fMainResources.drawSystemText(g, 
								"MENU", 
								screenWidth, 
								0, 
								245, 
								213, 
								0, 
								Graphics.RIGHT | Graphics.TOP);
			
				break;
			
			case 4:	// уровень пройден
				drawWorld(g);
				g.setClip(0, 0, screenWidth, screenHeight);
				midlet.fMainResources.drawSystemText(g, 
								"S T A G E ", 
								screenWidth / 2, 
								screenHeight / 2, 
								245, 
								213, 
								0, 
								Graphics.HCENTER | Graphics.TOP);
					
				midlet.fMainResources.drawSystemText(g, 
								"C O M P L E T E !", 
								screenWidth / 2, 
								screenHeight / 2 + 20, 
								245, 
								213, 
								0, 
								Graphics.HCENTER | Graphics.TOP);

				break;	

			case 5:	// конец карты
				drawWorld(g);
				break;
		}

	} // paint

        public void DrawRegion(Graphics g, Image srcImage, int x_src, int y_src, int width,
                int height, int x_dest, int y_dest) {
        // Set the clip for painting borders
        g.setClip(x_dest, y_dest, width, height);
        // Draw the needed region of sprite sheet
        g.drawImage(srcImage, x_dest - (x_src), y_dest - (y_src),
                Graphics.LEFT | Graphics.TOP);
    }
        
        
        private void drawWorld(Graphics g)
        {
 // tile map
	int tile_x = fTileSizeX;
	int tile_y = fTileSizeX;
	int tiles_horz = 6;
	int tiles_vert = 6;

	// first map row to draw and its screen y (rows are drawn bottom-up)
	int ix = scrollOffset / fTileSizeX;
	int ti = 192 + scrollOffset % fTileSizeX;
	int sx = 0;
	int sy;
	// x of the rightmost column
	int startX = fTileSizeX * (tiles_horz - 1);

	// номер тайла в тайлсете
	int tli;
        
        // perform the painting
	for (int y = tiles_horz + 1; y >= 0; y--)
	{
		int dx = startX; 
		for (int x = tiles_vert - 1; x >= 0; x--)
		{
                        g.setClip(dx, ti, tile_x, tile_y);
                        tli = map[x][ix];
                        sx = tli % tiles_horz * tile_x; // tiles_horz = 6
                        sy = tli / tiles_horz * tile_y;
                        g.drawImage(tilesImage, dx - sx, ti - sy, 0);
                        
			dx -= tile_x;
		}
		ti -= tile_y;
		ix++;
	}

        // clip width and source x of a sprite; a shot of an unknown type keeps the previous values
        int clipW = sx;
        int src_x = ti;
		
	// paint all player cannon shots
	for (int i = 15 - 1; i >= 0; i--)
	{
		Rect shot = shots[i];
                switch (shot.additional) {
                    case 1:
                        clipW = 7;src_x =  0;
                        break;
                    case 2:
                        clipW = 9;src_x =  7;
                        break;
                    case 3:
                        clipW = 7;src_x =  16;
                        break;
                    case 8:
                    case 12:
                        clipW = 5;src_x =  23;
                        break;
                    case 9:
                    case 11:
                        clipW = 6;src_x =  28;
                    break;
                }
                g.setClip(shot.x, shot.y,  clipW,  10);
                g.drawImage(shotSprites, shot.x-src_x, shot.y, Graphics.LEFT | Graphics.TOP);

	}
                
	
	// paint the bonus 
	if (bonus.additional != 0)
	{
		if ((bonusTimer >= 30) || (bonusTimer % 2 != 0))
		{
                        g.setClip(bonus.x, bonus.y,  15,  15);
                        g.drawImage(bonusSprites, bonus.x-( (bonus.additional-1)*15), bonus.y, Graphics.LEFT | Graphics.TOP);       
		}
	}
        
        
	
	
	// paint the enemies
	for (int i = enemyCount - 1; i >= 0; i--)
	{
		Rect enemy = enemies[i];
                if (enemyHealth[i]<0) {         // взрыв 
                    DrawRegion(g, explosionImage, ( 9 + enemyHealth[i]++ ) * fTileSizeX, 0, fTileSizeX , fTileSizeX , enemy.x, enemy.y);
                }else{
                    switch (enemy.additional) {
                        case 0:
                            continue;
                        case 1:
                            src_x =  35; clipW = 28;
                            break;
                        case 2:
                            src_x =  65; clipW = 29;
                            break;
                        case 3:
                            src_x =  95; clipW = 21;
                            break;
                        case 4:
                            src_x =  117; clipW = 12;
                            break;
                        case 5:
                            src_x =  130; clipW = 20;
                            break;
                        case 6:
                            src_x =  152; clipW = 32;
                            break;
                        case 7:
                            src_x =  186; clipW = 32;
                            break;
                    }
                    g.setClip(enemy.x, enemy.y,  clipW,  33);
                    g.drawImage(enemySprites, enemy.x-src_x, enemy.y, Graphics.LEFT | Graphics.TOP);
                }
                Rect bullet = enemyBullets[i];
                switch (bullet.additional) {
                    case 1:
                        src_x =  34; clipW = 7;
                        break;
                    case 2:
                        src_x =  41; clipW = 5;
                        break;
                    case 3:
                        src_x =  46; clipW = 4;
                        break;
                    default: continue;
                }
                g.setClip(bullet.x, bullet.y,  clipW,  33);
                g.drawImage(shotSprites, bullet.x-src_x, bullet.y, Graphics.LEFT | Graphics.TOP);
	}


	// draw  hud
	g.setClip(0, 0, 178, 208);
	g.drawImage(hudImage, 0, screenHeight - hudImage.getHeight(), Graphics.LEFT | Graphics.TOP);
	
	// lives
	int hudValue = fLives;
	if (hudValue > 4)     
	{
		hudValue = 4;
	}

	int x = 3;
	for (int i = hudValue; i >= 0; i--)
	{

		g.setClip(x, 179, 7, 10);
		g.drawImage(hudSprites, x, 179, Graphics.LEFT | Graphics.TOP);
		x += 9;
	}	
	
	// energy
	g.setClip(4, 191, 5, 13);
	g.drawImage(hudSprites, -3, 191, Graphics.LEFT | Graphics.TOP);
	x = 9;
	for (int i = energy - 3; i >= 0; i--)
	{
		g.setClip(x, 191, 5, 13);
		g.drawImage(hudSprites, x - 12, 191, Graphics.LEFT | Graphics.TOP);
	
		x += 4;

	}	
	if (energy >= 2)     
	{
		g.setClip(x, 191, 4, 13);
		g.drawImage(hudSprites, x - 16, 191, Graphics.LEFT | Graphics.TOP);
	}
	
	// guns
	g.setClip(76, 188, 14 * weaponLevel, 18);	
	g.drawImage(hudSprites, 57, 188, Graphics.LEFT | Graphics.TOP);
		
	// score
	g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
	g.setColor(255, 255, 0);
	textBuffer.delete(0, 7);         // clear out anything already written
	textBuffer.append(fScore);
	g.setClip(0, 0, 178, 208);	
	g.drawString(textBuffer.toString(), 166, 192, Graphics.RIGHT | Graphics.TOP);
	
	// draw level text	
	textBuffer.delete(0, 7);         // clear out anything already written
	textBuffer.append("Lvl ");
	textBuffer.append(level);
	g.setColor(0, 255, 0);
	g.drawString(textBuffer.toString(), 166, 175, Graphics.RIGHT | Graphics.TOP);	
		 
					
	// Paint the player (unless we are blowing him up, 
	//      - in which case, paint an animated explosion.
	     
		
	if (deathTimer == 0)
	{
		if (invulnerableTimer % 2 == 0)         // blink while invulnerable
		{
			g.setClip(player.x, player.y, 33, 33);	
			g.drawImage(enemySprites, player.x, player.y, Graphics.LEFT | Graphics.TOP);
		}
	}
	else
	{
		
		DrawRegion(g, explosionImage, ( 9 - deathTimer ) * fTileSizeX, 0, fTileSizeX , fTileSizeX , player.x, player.y);		

	}		
		
} // void drawWorld(...)   



	// =================================================================
	// Update game state
	// =================================================================

	private synchronized void updateState()
	{
		switch (state)
		{
			case 0:	// игра
				updateGame();
				//---
				if( System.currentTimeMillis() - lastTickMillis > 1000 )
				{
					fTime += 1;
					lastTickMillis = System.currentTimeMillis();
				}
				break;

				
			case 3:	// пауза
				// do nothing 
				break;

			case 1:	// готовность
				if (keyState != 0)
				{
					setState(0);
				}
				break;

			case 2:	// конец игры
				// конец игры = конец игровых потоков 
				fEndState = '\u0002';
				if (keyState != 0)
				{
					stop();
				}
				break;
				
			case 4:	// уровень пройден
				fEndState = '\u0001';
				if (keyState != 0)
				{
					initLevel();
				}
				//---
				break;

             case 5:	// конец карты
                 updateGame();

                 if( System.currentTimeMillis() - lastTickMillis > 1000 )
                 {
                     fTime += 1;
                     lastTickMillis = System.currentTimeMillis();
                 }
				//---
		} // switch

	} // updateState

	/*
		Update the game (everything always happens in the same order).
	 */
	private void updateGame()
	{
                
		if (invulnerableTimer != 0)
		{
			invulnerableTimer--;
		}

		// если время для анимации взрыва прошло = время начать заново
		if (deathTimer != 0)
		{
			deathTimer--;
			if (deathTimer == 0)
			{
				loseLife();
			}
			return;
		}
		

		
		scrollOffset += 2;          // увеличиваем scroll
                
                
                
		if (scrollOffset > scrollLimit)        // дошли до конца карты
		{
			scrollOffset = scrollLimit;
			if (activeEnemyCount == 0)         
			{
				setState(5);	// конец карты
			}
		}
		
		if ( (state == 5) && (activeEnemyCount <= 0) )
		{
			readyCountdown--;       // после конца карты - ещё несколько волн
			if (readyCountdown <= 0)
			{
				setState(4);	// уровень пройден
				
				if (midlet.GetSoundState() ) 
				{ 
					midlet.fMusic.PlayerPlayMusic(midlet.fMusic.ReadyPlayer); 
				}

			}
		}

		// создаем врагов
		if (activeEnemyCount <= 0)     
		{

			int enemyType = Rand(level + 1);

			if (enemyType == 0)
			{
				enemyType = 1;
			} 
			else if (enemyType > 7)
			{
				enemyType = (enemyType - 1) % 7 + 1;
			}
			
			
			int patternChoice = Rand(6);
			switch (patternChoice)
			{
				case 0: 
					spawnWave(1, enemyType, 2);
					break;
				
				case 1: 
					spawnWave(2, enemyType, 3);
					break;
				
				case 2: 
					spawnWave(3, enemyType, 4);
					break;
				
				case 3: 
					spawnWave(4, enemyType, 3);
					break;
				
				case 4: 
					spawnWave(5, enemyType, 4);
					break;
				
				default: 
					spawnWave(1, enemyType, 1);
					break;
			}

		}

		// двигаем бонус по экрану
		if (bonus.additional != 0)
		{
			bonusTimer--;
			if (bonusTimer == 0)
			{
				bonus.additional = 0;
			}
			// движение по разным сторонам экрана
			bonus.x += bonusDx;                     //  движение по X 
			if ( (bonus.x < 0) || (bonus.x > 161) )
			{
				bonusDx = -bonusDx;
				bonus.x += bonusDx;
			}
			
			bonus.y += bonusDy;                    // движение по Y
			if ( (bonus.y < 0) || (bonus.y > 161) )
			{
				bonusDy = -bonusDy;
				bonus.y += bonusDy;
			}
			
			if (bonus.Overlap(player))
			{
				switch (bonus.additional)
				{
					case 1:
						fLives++;
						if (fLives > 5)         // ограничение жизней 
						{
							fLives = 5;
                                                        fScore += 100; // при максимуме жизней даём очки
						}
						if (midlet.GetSoundState() ) 
						{ 
							midlet.fMusic.PlayerPlayMusic(midlet.fMusic.Bonus1Player);	
						}
						break;
						

					// -------------
					// increase the health bars
					// -------------
					case 2:
						energy += 4;
						if (energy > 17)         // ограничение здоровья
						{
							energy = 17;
						}
						if (midlet.GetSoundState() ) 
						{ 
							midlet.fMusic.PlayerPlayMusic(midlet.fMusic.Bonus2Player);	
						}
						break;

					case 3:
						energy += 8;
						if (energy > 17)         // ограничение здоровья
						{
							energy = 17;
						}
						if (midlet.GetSoundState() ) 
						{ 
							midlet.fMusic.PlayerPlayMusic(midlet.fMusic.Bonus3Player);	
						}
						break;

					// increase the weapon level/type	
					case 4: 
						weaponLevel = 1;
						if (midlet.GetSoundState() ) 
						{ 
							midlet.fMusic.PlayerPlayMusic(midlet.fMusic.WeaponChangePlayer);	
						}
						break;

					case 5: 
						weaponLevel = 2;
						if (midlet.GetSoundState() ) 
						{ 
							midlet.fMusic.PlayerPlayMusic(midlet.fMusic.WeaponChangePlayer);	
						}
						break;

					case 6: 
						weaponLevel = 3;
						if (midlet.GetSoundState() ) 
						{ 
							midlet.fMusic.PlayerPlayMusic(midlet.fMusic.WeaponChangePlayer);	
						}
						break;

					case 7: 
						sideShotSign = 2;
						if (midlet.GetSoundState() ) 
						{ 
							midlet.fMusic.PlayerPlayMusic(midlet.fMusic.WeaponChangePlayer);	
						}
						break;

					default: sideShotSign = 1;
						if (midlet.GetSoundState() ) 
						{ 
							midlet.fMusic.PlayerPlayMusic(midlet.fMusic.WeaponChangePlayer);	
						}
				
				}				
				bonus.additional = 0;		
						
			}
		}

		// двигаем выстрелы по экрану

		Rect shot = null;
		for (int i = 15 - 1; i >= 0; i--)
		{
			if ( (shot = shots[i]).y > -10) {
                            switch (shot.additional) {
                                case 8:
                                case 9:
                                    shot.y -= 12;
                                    shot.x -= 12;
                                    break;
                                case 11:
                                case 12:
                                    shot.y -= 12;
                                    shot.x += 12;
                                    break;
                                default:
                                    shot.y -= 6 + shot.additional;
                                    break;
                             }
                         
                    }else{
                        shot.additional = 0;
                    }
			
		}
		

		// move player 
		if ( (keyState & ACTION_LEFT) != 0)
		{
			if ( (player.x -= 6) <= 0)
			{
				player.x = 1;    // чтобы строго отображать его на экране игры
			}
		}
		else 
		{
			if ( (keyState & ACTION_RIGHT) != 0)
			{
				player.x += 6;
				if (player.x >= 144)
				{
					player.x = 143;
				}
			}
		}
		

                
		if ( (keyState & ACTION_DOWN) != 0)
		{
			player.y += 6;
			if (player.y >= 136)
			{
				player.y = 136;
			}
		}
		else 
		{
			if ( (keyState & ACTION_UP) != 0)
			{
				player.y -= 6;
				if (player.y <= 0)        
				{
					player.y = 1;         // чтобы строго отображать его на экране игры
				}
			}
		}
		
                
		shotCooldown--; // (5 when a shot is fired)

		if ( (keyState & ACTION_SHOOT) != 0)
		{
			fireShot();
		}
		
		

		// двигаем всех врагов (shot здесь хранит текущего врага)
		for (int i = enemyCount - 1; i >= 0; i--)
		{
			Rect bullet = enemyBullets[i];
			switch (bullet.additional)
			{
				
				// пуля готова - выпускаем её из врага
				case 0: 
					shot = enemies[i];
					if (bullet.y >= 208)
					{
						bullet.additional = 1 + Rand(3);
						bullet.x = shot.x + (shot.w / 2);
						bullet.y = shot.y + shot.h;
					}
					break;
					
				case 1: 
					bullet.y += enemySpeeds[i] <<1;
					if (bullet.y > 208)
					{
						bullet.additional = -50 - Rand(20);
					}
					break;
					
				case 2: 
					bullet.y += enemySpeeds[i] <<1;
					if (bullet.y > 208)
					{
						bullet.additional = -50 - Rand(20);
					}
					bullet.x += 3 - (scrollOffset % 6);
					break;
					
				case 3: 
					bullet.y += enemySpeeds[i] <<1;
					if (bullet.y > 208)
					{
						bullet.additional = -50 - Rand(20);
					}
					bullet.x += (bullet.x < player.x) ? 2 : -2;
					break;
					
				default: 
					if (bullet.additional < 0)
					{
						bullet.additional++;
					}

			}
                        
                        
                                                    switch (enemyModes[i])
					{
						case 0: 
							continue;

						// обычный спуск
						case 1: 
							int y;
							if ( (y = (shot = enemies[i]).y + enemySpeeds[i]) > 192)
							{
								enemyModes[i] = 0;
								activeEnemyCount--;
							}
							shot.y = y;  
							break;
							
						// спуск с движением в сторону игрока
						case 2: 
							if ( (y = (shot = enemies[i]).y + enemySpeeds[i]) > 192)
							{
								enemyModes[i] = 0;
								activeEnemyCount--;
							}
							shot.y = y;
							int x = shot.x;
							x += (x > player.x) ? -shot.additional : shot.additional;
							shot.x = x;
							break;
					
						case 3: 
							int d = (shot = enemies[i]).additional;
							shot.x += d;
							shot.y += d;
							if (shot.y > 192)
							{
								enemyModes[i] = 0;
								activeEnemyCount--;
							}
							break;

						case 4: 
							d = (shot = enemies[i]).additional;
							shot.x -= d;
							shot.y += d;
							if (shot.y > 192)
							{
								enemyModes[i] = 0;
								activeEnemyCount--;
							}
							break;
					} // switch

					
					if (invulnerableTimer == 0)
					{
						// пересечение с соперником?
						if (player.Overlap(shot))
						{
							energy--;
							enemyHealth[i]--;
							if (enemyHealth[i] <= 0)
							{
								fScore += shot.additional;
								shot.additional = 0;
								enemyModes[i] = 0;
								enemyHealth[i] = -9;
								activeEnemyCount--;
							}
						}
						// пересечение с их выстрелом?
					
						if (player.Overlap(bullet))
						{
							energy -= bullet.additional * 3;
							bullet.y = 500;
							bullet.additional = -50 - Rand(20);
						}
						
					}
		


                        
		
			for (int j = 15 - 1; j >= 0; j--)
			{
				Rect playerShot = shots[j];
				// выстрел игрока попал во врага?
				if ( (playerShot.additional != 0) && (shot.Overlap(playerShot)) )
				{
					// если пушка не bigshot
					if (playerShot.additional != 3)
					{
						playerShot.y = -100;
						enemyHealth[i] -= playerShot.additional;
					} 
					else 		// the big shot destroys everything
					{
						enemyHealth[i] -= 1000;
					}
					
					if (enemyHealth[i] <= 0)
					{
						fScore += shot.additional;
						shot.additional = 0;
						playerShot.additional = 0;
						enemyModes[i] = 0;
						enemyHealth[i] = -9;
						activeEnemyCount--;
						
						if ( (Rand(100) < 10) && (bonus.additional == 0) )
						{
							bonus.additional =1 + Rand(7);
							bonusTimer = 200;
							bonus.x = shot.x;
							bonus.y = shot.y;
							
							// если текущая позиция бонуса - за пределами расположения игрока на экране - возвращаем ее в допустимые рамки
							if (bonus.x < 0)
							{
								bonus.x = 1;
							}
							if (bonus.y < 0)
							{
								bonus.y = 1;
							}
							if (bonus.x > screenWidth - bonus.w)
							{
								bonus.x = screenWidth - bonus.w - 1;
							}
							if (bonus.y > 160 - bonus.h)
							{
								bonus.y = 160 - bonus.h;
							}

						}
						break;
					}
				}
			}

		}
		
		if (energy <= 0)
		{
			killPlayer();
		}
	} // void updateGame()

	/*
		Run the game (in a loop repeatedly
		    update the state, paint, sleep).
	 */	 
	public void run()
	{
		/* loop repeatedly: update the state, repaint, and go to sleep */
		
		Thread thisThread = Thread.currentThread();	// получаем ссылку на работающий поток	
		while (thisThread == gameThread)		// пока поток работает, выполняем код
		{
			long startTime = System.currentTimeMillis();		
			updateState();		// обновляем текущее состояние
			
			repaint(); // рисуем на экране
			
			// Засыпаем до конца кадра (FPS кадров в секунду)
			long timeTaken = System.currentTimeMillis() - startTime;
			if (timeTaken < MILLIS_PER_TICK)
			{
				try
				{
					synchronized (this)
					{
						wait(MILLIS_PER_TICK - timeTaken);
					}
				}
				catch (Exception e)
				{
				}
			} 
			else 
			{
				Thread.yield();		
			}

		}

		// Канва больше не нужна - возвращаем фокус в меню 
		midlet.startMenu();

	} // run

	
	
	// =================================================================
	// input from the user
	// =================================================================

	private int mapKeyToAction(int keyCode)
	{
		switch (getGameAction(keyCode))
		{
			case 0: 
				return 0;

			case Canvas.UP: 
				return ACTION_UP;

			case Canvas.LEFT: 
				return ACTION_LEFT;

			case Canvas.RIGHT: 
				return ACTION_RIGHT;

			case Canvas.FIRE: 
				return ACTION_SHOOT;

			case Canvas.DOWN: 
				return ACTION_DOWN;

			default: 
				return ACTION_ANY;
		}

	} // mapKeyToAction


	// ----------------------------------------------------
	public void DrawEnemy( Graphics g, Image srcImage, int iCell, int x_dest, int y_dest ) {
		
		DrawRegion( g, srcImage, iCell * 16, 0, 32, 16, x_dest, y_dest );
	}

	public synchronized void keyPressed(int keyCode)
	{
		keyState |= mapKeyToAction(keyCode);

		if ( keyCode == KEY_NUM7 )
		{
			// бонус комбинация
			bonus.x = 100;
			bonus.y = 100;
			bonus.additional = 8;
		}
		
		// левая софт-клавиша
		if ( keyCode == -6 )
		{
			// ставим на паузу
			if ( state != 3 )
			{
				setState(3);
				return;
			}
			// выбираем пункт "Продолжить"
			resume();
			return;
		}
		
		// правая софт-клавиша
		if ( keyCode == -7 )
		{
			// ставим на паузу
			if ( state != 3 )
			{
				setState(3);
				return;
			}
			// выбираем пункт "Меню"
			exitGame();
		}

	} // keyPressed


	public synchronized void keyReleased(int keyCode)
	{
		keyState &= ~mapKeyToAction(keyCode);

	} //keyReleased

	
	/*
		Called by the AMS when the screen becomes visible.
	 */
	public void showNotify()
	{
		resume();
	} // showNotify


	/*
		Called by the AMS when the screen becomes hidden.
	 */
	public void hideNotify()
	{
		pause();
	} // hideNotify

	
	public int Rand(int max_rand)
	{
		return Math.abs(random.nextInt() % max_rand);
	} // Rand

	
	/*
		When we get killed, begin the explosion animation.
	 */	  
        private void killPlayer()
        {
                if ( ( invulnerableTimer == 0 ) && ( deathTimer == 0 ) )
                {
                        this.deathTimer = 9;

                        if ( midlet.GetSoundState() && ( fLives > 0 ) )
                        {
                                        midlet.fMusic.PlayerPlayMusic(midlet.fMusic.BumPlayer);
                        }
                }
        } // killPlayer


	// игрок погиб = закончилась анимация
	private void loseLife()
	{
		fLives--;         // lower a life
		energy = 17;        // восстанавливаем здоровье корабля игрока
		sideShotSign = 0;
		weaponLevel--;
		if (weaponLevel <= 0)
		{
			weaponLevel = 1;  // если оружие уже слабее = идем дальше только с одной пушкой 
		}
	
		player.y = 128;         // возвращаем корабль игрока на начальную высоту
		levelFlag = 0;
		invulnerableTimer = 40;	  // таймер неуязвимости игрока после его смерти

		if (fLives < 0)        // если у игрока больше нет жизней
		{
			setState(2);// игра окончена
			
			if (midlet.GetSoundState() ) 
			{ 
				midlet.fMusic.PlayerPlayMusic(midlet.fMusic.EndPlayer); 
			}

		} 
		else 
		{
			setState(1);         // готовность
			
			if (midlet.GetSoundState() ) 
			{ 
				midlet.fMusic.PlayerPlayMusic(midlet.fMusic.ReadyPlayer); 
			}

		}

	} // loseLife

	
	public boolean Passable(byte b)
	{
		return true;
	}

	// выход в меню
	private void exitGame()
	{
		fEndState = pausedState == 2 ? '\u0002' : '\0';	// после GAME OVER игра окончена
		if (pausedState == 4)
			level++;	// пройденный уровень не повторяется
		stop();
	}

	// возникает, когда нужно установить дополнительные параметры/установить значения...(начало игры/новый уровень)
	private void initLevel()
	{
		level++;         // переходим к сл уровню

		int maxLevel = level;
		if (maxLevel > 5)                // длина карты не растёт после 5-го уровня
		{
			maxLevel = 5;
		}
		
		int levelTiles = (maxLevel == 0 ? 1 : maxLevel) * 20;
		scrollLimit = levelTiles * fTileSizeX;         
		int mapLength = levelTiles + 108;
		scrollOffset = fTileSizeX;
		deathTimer = 0;

		activeEnemyCount = 0;
		energy = 17;
		player.x = 96;
		player.y = 128;

		shotIndex = 0;
		for (int i = 0; i < 15; i++)
		{
			shots[i].y = -100;
			shots[i].additional = 0;
		}

		bonus.x = -100;
		bonus.y = -100;
		bonus.additional = 0;
		bonusTimer = 0;
		bonusDx = 2;
		bonusDy = 2;

		// сгенерируем карту
                    map = null;
                    map = new int[6][mapLength];
                    
                    
                    // even levels get pipes, odd levels random parts
                    if (level % 2 == 0)
                    {
                        generateStructuredMap(mapLength);
                    } 
                    else 
                    {
                        generateRandomMap(mapLength);
                    }

		for (int i = 0; i < enemyCount; i++)
		{
			enemies[i].x = -100;
			enemies[i].x = -100;
			enemies[i].additional = 0;

			enemyModes[i] = 0;
			enemyHealth[i] = 0;
			enemySpeeds[i] = 3;
			enemyBullets[i].y = 500;
			enemyBullets[i].additional = -50 - Rand(100);
		}

		readyCountdown = (level / 3) + 3;

		System.gc();

		setState(1);	// готовность

	} // initLevel

	//------------- SCREEN SIZE
        public int getHeight()
	{
		return 208;
	}

	public int getWidth()
	{
		return 176;
	}
	
	private void setState(int s)
	{
		if (s == 3 && state != 3)
			pausedState = state;
		state = s;
		keyState = 0;
	}
	
    private void generateRandomMap(int level_width)
    {
        // Set all blocks to Wall
        for (int x = 0; x < level_width; x++)
        {
            for (int y = 0; y < 6; y++)
            {
		map[y][x] = 11;
            }
        }
		
        // Add random parts to the level's map
        for (int i = 0; i < level_width; i++)
        {
            int block_x = Rand( level_width - 1 );
            int block_y = Rand( 5 );
            // Don't replace an already filled block
            if ( map [block_y] [block_x] != 11 )
            {
                i--;
                continue;
            }
            // Pick a random part
            map [block_y] [block_x] = Rand(11);
            // Makes sure any large structures look ok
            // If the structure is a platform then
            if ( map [block_y] [block_x] == 2 )
            {
                // add an end piece.
                // Check we are not off screen! (just in case)
                if ( block_y + 1 < 6 )
                {
                        map [block_y + 1 ] [block_x ] = 3;
                }
            }
            // Or if the structure is a bridge, add a bridge end.	
            if ( map [block_y] [block_x] == 3 )
            {
                if ( block_y - 1 > -1 ) {
                    map [block_y -1 ] [block_x ] = 2;
                }
            }
        }
    }
    private void generateStructuredMap(int level_width)
    {
        // Set base 
        for (int y = 0; y < level_width; y++)
        {
            for (int x = 0; x < 6; x++)
            {
                int map_part =Rand( 4 );
                
                switch ( map_part )
                {
                    case 0: map_part = 12; break;
                    case 1: map_part = 13; break;
                    case 2: map_part = 18; break;
                    default:
                    case 3: map_part = 19;
                }
                map [x] [y] = map_part;
            }
        }
	
        // create a pipe every 10 rows

        int map_part_top_left = 0;
        int map_part_top_right = 0;
        int map_part_bottom_left = 0;
        int map_part_bottom_right = 0;

        int random_number = 0;

        for (int i = 0; i < level_width / 10; i++)
        {
                
         int pipe_x = i * 10;
         if(pipe_x == 0) {
                        pipe_x = 1;
             }    

         // Random offset from top of the level
         int pipe_y = Rand( 5 );

         // Only put a pipe on a base block, else retry
         int base = map [pipe_y] [pipe_x];
         if ( base != 12 && base != 13 && base != 18 && base != 19 )
         {
             i--;
             continue;
         }
            
         random_number = Rand( 5 );      
        
        if      ( random_number == 0 )
        {                               
                map_part_top_left = 14;
                map_part_top_right = 15;
                map_part_bottom_left = 20;
                map_part_bottom_right = 21;
        }
        else if ( random_number == 1 )
        {
                map_part_top_left = 16;
                map_part_top_right = 17;
                map_part_bottom_left = 22;
                map_part_bottom_right = 23;
        }
        else if ( random_number == 2 )
        {
                map_part_top_left = 24;
                map_part_top_right = 25;
                map_part_bottom_left = 30;
                map_part_bottom_right = 31;
        }
        else if ( random_number == 3 )
        {
                map_part_top_left = 26;
                map_part_top_right = 27;
                map_part_bottom_left = 32;
                map_part_bottom_right = 33;
        }
        else if ( random_number >= 4)
        {
                map_part_top_left = 28;
                map_part_top_right = 29;
                map_part_bottom_left = 34;
                map_part_bottom_right = 35;
        }

        map [pipe_y] [pipe_x] = map_part_bottom_left;
        map [pipe_y] [pipe_x +1] = map_part_top_left;

            if ( pipe_y + 1 < 6 )  
            {
                map [pipe_y + 1 ] [pipe_x ] = map_part_bottom_right;
                map [pipe_y + 1] [pipe_x + 1] = map_part_top_right;
            }

        }
                
    }//////////generateMap
	
    // генерация волны врагов
    private void spawnWave(int pattern, int enemyType, int mode)
    {
	int y = 0;
	int w = 0;
	int h = 0;

	// различные шаблоны
	switch (pattern)
	{
		case 1: 	// сверху
			for (int i = enemyCount - 1; i >= 0; i--)
			{
				enemies[i].x = Rand(screenWidth - 32);
				enemies[i].y = -(i * 32) - 32;
			}
			break;

		
		case 2: 	// слева
			for (int i = enemyCount - 1; i >= 0; i--)
			{
				enemies[i].x = -32 - (i * 12);
				enemies[i].y = Rand(screenHeight / 2) - (screenHeight / 2);
			}
			break;
		
		case 3: 	// справа
			for (int i = enemyCount - 1; i >= 0; i--)
			{
				enemies[i].x = screenWidth + (i * 12);
				enemies[i].y = Rand(screenHeight / 2) - (screenHeight / 2);
			}
			break;

		case 4: 	// лесенкой слева
			y = -32 * enemyCount;
			for (int i = enemyCount - 1; i >= 0; i--)
			{
				enemies[i].x = -(i * 22);
				enemies[i].y = y;
				y += 32;
			}
			break;

		case 5: 	// лесенкой справа
			y = -32 * enemyCount;
			for (int i = enemyCount - 1; i >= 0; i--)
			{
				enemies[i].x = screenWidth + (i * 22);
				enemies[i].y = y;
				y += 32;
			}
			break;
	}

	// задаем произвольные значения
	int incr = 0;         // используется, чтобы убедиться в шаблоне скорости приращения 

	
	
	for (int i = enemyCount - 1; i >= 0; i--)
	{
		enemies[i].additional = enemyType;	// тип определяется свойством дополнительное
		
		// режим врага
		enemyModes[i] = mode;           // устанавливаем нужный режим
		
		// задаем количество энергии для уровня противника
		enemyHealth[i] = (enemyType << 1);
		
		// задаем скорость для уровня противника
		enemySpeeds[i] = ( (enemyType >> 1) + incr);
		incr += 2;
		if (incr > 5)         // убедимся в адекватности скорости
		{
			incr -= 5;
		}
		if ( enemySpeeds[i] <= 1)
		{
			enemySpeeds[i] = 2;
		}
		if ( enemySpeeds[i] >= 7)
		{
			enemySpeeds[i] = 7;
		}
                
                
		// определяем размер в соответствии с типом
                switch (enemyType) {
            case 1:
                w = 28;h = 32;
                break;
            case 2:
                w = 29;h = 29;
                break;
            case 3:
                w = 21;h = 31;
                break;
            case 4:
                w = 12;h = 31;
                break;
            case 5:
                w = 20;h = 32;
                break;
            case 6:
                w = 32;h = 19;
                break;
            case 7:
                w = 32;h = 30;
                break;
        }
                
                
		enemies[i].w = w;
		enemies[i].h = h;

		if ( (enemyBullets[i].additional < 0) || (enemyBullets[i].additional > 3) )
		{
			enemyBullets[i].additional = -50 - Rand(100);
		}
                
                
	} // for
        
            

	activeEnemyCount = enemyCount;
    }

        
} // end of class ----------------------------------------------------
